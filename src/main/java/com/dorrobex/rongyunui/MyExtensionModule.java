package com.dorrobex.rongyunui;

import java.util.List;

import io.rong.imkit.IExtensionModule;

/**
 * The chat input's plugins: those of the default module named in the list.
 */
public class MyExtensionModule implements IExtensionModule {
    private final List<String> names;

    public MyExtensionModule(List<String> names) {
        this.names = names;
    }
}
