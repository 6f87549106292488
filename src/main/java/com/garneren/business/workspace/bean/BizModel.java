package com.garneren.business.workspace.bean;

/**
 * A result of page work: whether it succeeded, and its data.
 */
public class BizModel<T> {

    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
