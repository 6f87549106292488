package com.garneren.lib.workspace.handler;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.async.AsyncLoader;

/**
 * Loads the data of a Tangram card whose "load" names it; finishes or fails the callback when done.
 */
public interface DataLoader {

    void loadData(TangramEngine engine, Card card, AsyncLoader.LoadedCallback callback);
}
