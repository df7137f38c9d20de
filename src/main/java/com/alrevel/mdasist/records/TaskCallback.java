/*
 * Callbacks a task reports through: completion, keyed updates, failure and cancellation.
 */
package com.alrevel.mdasist.records;

public interface TaskCallback {
    public void onComplete();
    public void onUpdate(String key, Object val);
    public void onFailure(Exception exception);
    public void onCancel();
}
