/*
 * Operations an H5 page can request from its host: location, QR code, address book, title,
 * closing, back handling, camera and menu.
 */
package com.galdaro.client.h5;

import com.galdaro.client.h5.model.FunctionMenu;

import java.util.List;

public interface PelreRenH5Base {
    void getLocation();
    void qrCode();
    void addressBook();
    void setTopTitle(String title);
    void closeSelf();
    void setBackFlag(int flag,String url);
    void showCamera(boolean show);
    void showFunctionMenu(List<FunctionMenu> list);
}
