package com.pingan.pad.skyeye.data;

import android.os.Bundle;

/**
 * The outcome of one upload, posted as what 105 to HandlerHolder for DataSubmitter.onSubmitResult:
 * data holds statusCode, responseMsg and action; obj the records that were sent. An empty one
 * stands for an attempt that sent nothing.
 */
final class ResultMessage {
    final Bundle data = new Bundle();
    Object obj;
    int mode;
}
