/*
 * AsmModule subclass that the traced connections fetch with
 * AsmManager.getModule(AsmAppHook.class); they read the package name from its Application, not
 * from the packageName field here.
 */
package com.garneren.lib.asm.app;

import android.app.Application;

import com.garneren.lib.asm.handler.AsmModule;

import java.util.ArrayList;
import java.util.List;

public class AsmAppHook extends AsmModule {


    private List<Integer> codes = new ArrayList<>();


    private String packageName;



    @Override
    public Application getApplication() {
        return super.getApplication();
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public String getPackageName() {
        return packageName;
    }

}
