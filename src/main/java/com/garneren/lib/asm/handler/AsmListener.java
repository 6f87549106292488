/*
 * Receives the content an AsmModule dispatches, unless its key was seen recently.
 */
package com.garneren.lib.asm.handler;

import com.garneren.lib.asm.bean.AsmContent;

public interface AsmListener {
    void onContent(AsmContent content);

}
