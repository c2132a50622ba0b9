package com.calvevan.common.res.app;

import static org.junit.Assert.assertEquals;

import com.calvevan.wisdomwork.TestHost;
import com.project.common.api.Api;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start-up's domains: the debug page's settings when set, the release addresses otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupDomainsTest {

    @Test
    public void unsetSettingsGiveTheReleaseDomains() {
        // The Application from the manifest has already run the start-up with no settings.
        assertEquals("https://app.example/api/", Api.APP_DOMAIN);
        assertEquals("https://www.example/", Api.H5_DOMAIN);
    }

    @Test
    public void savedSettingsGiveTheirDomains() {
        TestHost.pointAppAt("http://127.0.0.1:1/api/", "http://127.0.0.1:1/h5/");
        assertEquals("http://127.0.0.1:1/api/", Api.APP_DOMAIN);
        assertEquals("http://127.0.0.1:1/h5/", Api.H5_DOMAIN);
        // The debug page may save null, which falls back to the release domains.
        SpUtil.setData("appDomain", null);
        SpUtil.setData("h5Domain", null);
        GlobalConfiguration.loadDomains();
        assertEquals("https://app.example/api/", Api.APP_DOMAIN);
        assertEquals("https://www.example/", Api.H5_DOMAIN);
    }
}
