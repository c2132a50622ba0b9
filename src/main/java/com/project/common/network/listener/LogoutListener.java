/*
 * Implemented by activities that log out when a request returns code 301.
 */
package com.project.common.network.listener;

public interface LogoutListener {

    void onLogout();
}
