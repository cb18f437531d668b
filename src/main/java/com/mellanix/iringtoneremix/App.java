/*
 * Plain data holder for one app entry shown in the app list: a title, a package name, an icon URL
 * and an int icon, each with a getter and setter and no checks.
 */
package com.mellanix.iringtoneremix;

public class App {

    private String app_title;
    private String app_package_name;
    private String app_icon_url;
    private int app_icon;

    /**
     * Leaves both strings null and the icon at 0 until the setters run.
     */
    public App(){

    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    public int getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(int app_icon) {
        this.app_icon = app_icon;
    }
}
