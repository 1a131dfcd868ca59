// Stand-in for Storage's StorageTask (Firebase can't be had here): a real play-services Task that hands every call to an inner one.
package com.google.firebase.storage;

import android.app.Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

/**
 * Has no cancel, pause or resume, unlike Firebase's; Task methods not forwarded here, such as
 * continueWith, keep play-services' default of throwing UnsupportedOperationException.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {
  private final Task<ResultT> task;

  StorageTask(Task<ResultT> task) {
    this.task = task;
  }

  /**
   * Returns the inner task, not this one as Firebase's does.
   */
  @Override
  public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
    return task.addOnCompleteListener(listener);
  }

  @Override
  public Task<ResultT> addOnCompleteListener(Activity activity, OnCompleteListener<ResultT> listener) {
    return task.addOnCompleteListener(activity, listener);
  }

  @Override
  public Task<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
    return task.addOnCompleteListener(executor, listener);
  }

  @Override
  public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
    return task.addOnFailureListener(listener);
  }

  @Override
  public Task<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
    return task.addOnFailureListener(activity, listener);
  }

  @Override
  public Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
    return task.addOnFailureListener(executor, listener);
  }

  @Override
  public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
    return task.addOnSuccessListener(listener);
  }

  @Override
  public Task<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
    return task.addOnSuccessListener(activity, listener);
  }

  @Override
  public Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
    return task.addOnSuccessListener(executor, listener);
  }

  @Override
  public Exception getException() {
    return task.getException();
  }

  @Override
  public ResultT getResult() {
    return task.getResult();
  }

  @Override
  public <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X {
    return task.getResult(exceptionType);
  }

  @Override
  public boolean isCanceled() {
    return task.isCanceled();
  }

  @Override
  public boolean isComplete() {
    return task.isComplete();
  }

  @Override
  public boolean isSuccessful() {
    return task.isSuccessful();
  }
}
