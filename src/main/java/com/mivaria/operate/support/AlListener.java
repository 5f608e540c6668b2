package com.mivaria.operate.support;

/**
 * Callback that receives the result of an asynchronous job.
 */
public interface AlListener<T> {

    void onFinished(AlResult<T> result);
}
