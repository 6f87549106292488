// Stand-in for the car-owner plugin SDK (com.pingan.carowner.carplugin), which no registry serves:
// a small replacement written from the project's callers.
package com.pingan.carowner.carplugin;

public interface InitCallback {

    void onSuccess();

    void onFailure(String msg);
}
