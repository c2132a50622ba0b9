/*
 * Robolectric tests of how a parent manages bound children against the stub server. Every test
 * starts logged in as parent 3001 through ParentsMainTest, whose next and text helpers read
 * started intents and list rows. Tests change the server's Store directly before building screens.
 * They then check toasts, the intents the screens start and the Store's records, waiting on
 * asynchronous requests with TestHost.waitFor.
 */
package com.calvevan.parents;

import static com.calvevan.parents.ParentsMainTest.next;
import static com.calvevan.parents.ParentsMainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.parents.activity.BindingSettingUserActivity;
import com.calvevan.parents.activity.MyChildActivity;
import com.calvevan.parents.activity.ParentsBindAccountActivity;
import com.calvevan.parents.activity.ParentsMainActivity;
import com.calvevan.parents.activity.ParentsQrcodeScanActivity;
import com.calvevan.wisdomwork.TestHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import stubs.server.Store;

/**
 * The parent's children, binding one by account or by its QR code, and choosing the
 * relationship.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentsChildrenTest {

    @Before
    public void setUp() {
        ParentsMainTest.logInAsParent(3001L, "Par#2024");
    }

    private static Store.User parent01() {
        // Reads parent 3001 back from the Store on each call, so assertions see the server's
        // current list of children.
        return TestHost.server().store.userById(3001);
    }

    private static void waitForToast(String text) {
        // Polls the latest toast until it equals text; used where the toast follows a server reply
        // rather than appearing at once.
        TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myChildrenSwitchUnbindAndAdd() {
        // A second child, user 1003, is added unselected with guardianType 2 before any screen
        // loads the list.
        Store.Child second = new Store.Child();
        second.userId = 1003;
        second.selected = "";
        second.guardianType = 2;
        parent01().children.add(second);
        ParentsMainActivity main = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        // Home is built and loaded first so it is there to receive the updates checked at the end.
        TestHost.waitFor(() -> "张小明妈妈".equals(text(home, 0, R.id.loginOrRegisterBtn)));

        MyChildActivity children = Robolectric.buildActivity(MyChildActivity.class).setup().get();
        RecyclerView list = children.findViewById(R.id.rv_child);
        // Row 1 holds the added child once the list has loaded.
        TestHost.waitFor(() -> "张小红".equals(text(list, 1, R.id.tv_username)));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bind_out).performClick();
        // Row 0 is the selected child, which cannot be unbound; the refusal toast is checked at
        // once, with no wait.
        assertEquals("请先切换到别的孩子", ShadowToast.getTextOfLatestToast());

        // Ticking row 1's checkbox switches the selected child through the server.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox).performClick();
        waitForToast("切换成功");
        // the reloaded list is bound again on the next frames
        TestHost.waitFor(() -> {
            // Each poll advances the clock 50 ms; the wait ends when row 0 is no longer checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox)).isChecked();
        });
        // The server now marks the second child as selected with "1".
        assertEquals("1", parent01().children.get(1).selected);

        // Row 0 is no longer selected, so unbinding it succeeds, and both the list and the Store
        // drop to one child.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bind_out).performClick();
        waitForToast("解除绑定成功");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, parent01().children.size());
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Unbinding the only remaining child is refused, again with no wait.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bind_out).performClick();
        assertEquals("一个家长必须得绑定一个孩子", ShadowToast.getTextOfLatestToast());

        TestHost.click(children.findViewById(R.id.tv_add_child));
        // Adding a child opens the QR scan screen.
        assertEquals(ParentsQrcodeScanActivity.class.getName(), next(children).getComponent().getClassName());

        // Going back tells home and mine, which show the chosen child again.
        children.onBackPressed();
        // Home's first row and Mine's name both change to the label for the chosen child.
        TestHost.waitFor(() -> "张小红爸爸".equals(text(home, 0, R.id.loginOrRegisterBtn)));
        TestHost.waitFor(() -> "张小红爸爸".equals(((TextView) main.findViewById(R.id.tv_fullname)).getText().toString()));
    }

    @Test
    public void bindByAccountChecksTheChildsPassword() {
        ParentsBindAccountActivity bind = Robolectric.buildActivity(ParentsBindAccountActivity.class).setup().get();
        TestHost.type(bind.findViewById(R.id.ed_account), "student03");
        TestHost.type(bind.findViewById(R.id.ed_password), "wrong");
        TestHost.click(bind.findViewById(R.id.bt_bind));
        // A wrong password for the child's account is refused with a toast, and the screen stays
        // open.
        waitForToast("该账号不符合要求");

        TestHost.type(bind.findViewById(R.id.ed_password), "Stu#2025");
        TestHost.click(bind.findViewById(R.id.bt_bind));
        // The right password finishes the screen and hands child 1003 to the relationship screen
        // as slaveId.
        TestHost.waitFor(bind::isFinishing);
        Intent relation = next(bind);
        assertEquals(BindingSettingUserActivity.class.getName(), relation.getComponent().getClassName());
        assertEquals("1003", relation.getStringExtra("slaveId"));
    }

    @Test
    public void scannedChildCodeLeadsToBindingAndOtherTextIsRefused() {
        MyChildActivity host = Robolectric.buildActivity(MyChildActivity.class).setup().get();
        TestHost.click(host.findViewById(R.id.tv_add_child));
        // The intent the add button started is used both to build the scan screen and to return
        // its result to host, as the system would.
        Intent scanIntent = next(host);

        ParentsQrcodeScanActivity scan = Robolectric.buildActivity(ParentsQrcodeScanActivity.class, scanIntent).setup().get();
        // The album entry's text is dark grey, the colour its id names.
        assertEquals(0xFF333333, ((TextView) scan.findViewById(R.id.tv_text_right)).getCurrentTextColor());
        ((ZXingView) scan.findViewById(R.id.zxingview)).feedScan("a_b_4_1003");
        TestHost.waitFor(scan::isFinishing);
        // Plays back the scan screen's own result code and data to host.
        shadowOf(host).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Intent relation = next(host);
        assertEquals(BindingSettingUserActivity.class.getName(), relation.getComponent().getClassName());
        assertEquals("1003", relation.getStringExtra("slaveId"));

        // Other text comes back too, but binds nothing.
        ParentsQrcodeScanActivity other = Robolectric.buildActivity(ParentsQrcodeScanActivity.class, scanIntent).setup().get();
        ((ZXingView) other.findViewById(R.id.zxingview)).feedScan("hello");
        TestHost.waitFor(other::isFinishing);
        assertEquals("hello", shadowOf(other).getResultIntent().getStringExtra("result"));
        shadowOf(host).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(other).getResultIntent());
        assertNull(next(host));
    }

    @Test
    public void chosenRelationshipBindsTheChildWhomHomeThenShows() {
        // Switches to parent 3902 set up by ParentsMainTest; after binding, its first Store child
        // is checked.
        ParentsMainTest.newParent(3902L);
        ParentsMainActivity main = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerView);

        BindingSettingUserActivity bind = Robolectric.buildActivity(BindingSettingUserActivity.class,
                new Intent().putExtra("slaveId", "1003")).setup().get();
        RecyclerView grid = bind.findViewById(R.id.rc_bind);
        // Seven relationship choices are loaded, and row 1 must be bound before it can be clicked.
        TestHost.waitFor(() -> grid.getAdapter().getItemCount() == 7 && grid.findViewHolderForAdapterPosition(1) != null);
        TestHost.click(bind.findViewById(R.id.bt_confirm));
        // Confirming before a relationship is chosen is refused with a toast.
        assertEquals("请设置和孩子关系", ShadowToast.getTextOfLatestToast());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking row 1 sets guardianType 2; row 0 gives 1, as the second part of the test shows.
        TestHost.waitFor(() -> bind.getGuardianType() == 2);
        TestHost.click(bind.findViewById(R.id.bt_confirm));
        TestHost.waitFor(bind::isFinishing);
        assertEquals("添加孩子成功", ShadowToast.getTextOfLatestToast());
        // The Store records the bound child with the chosen relationship.
        Store.Child child = TestHost.server().store.userById(3902).children.get(0);
        assertEquals(1003, child.userId);
        assertEquals(2, child.guardianType);
        TestHost.waitFor(() -> "张小红爸爸".equals(text(home, 0, R.id.loginOrRegisterBtn)));

        // During a parent's registration the binding ends back at login.
        ParentsMainTest.newParent(3903L);
        // With the registration flag set, binding child 1001 must post a bindChildSuccess event,
        // which the Pages subscriber records.
        com.project.common.utils.SpUtil.setBoolean("isParentRegister", true);
        ParentsMainTest.Pages pages = new ParentsMainTest.Pages();
        // Pages is registered before the screen is built, so no event is missed, and unregistered
        // once the screen has finished.
        EventBus.getDefault().register(pages);
        BindingSettingUserActivity register = Robolectric.buildActivity(BindingSettingUserActivity.class,
                new Intent().putExtra("slaveId", "1001")).setup().get();
        RecyclerView relations = register.findViewById(R.id.rc_bind);
        TestHost.waitFor(() -> relations.findViewHolderForAdapterPosition(0) != null);
        relations.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestHost.waitFor(() -> register.getGuardianType() == 1);
        TestHost.click(register.findViewById(R.id.bt_confirm));
        TestHost.waitFor(register::isFinishing);
        EventBus.getDefault().unregister(pages);
        assertTrue(pages.events.contains("bindChildSuccess"));
    }
}
