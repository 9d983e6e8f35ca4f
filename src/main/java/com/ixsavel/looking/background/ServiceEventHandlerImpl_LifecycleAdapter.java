/*
 * Routes Lifecycle events to ServiceEventHandlerImpl. ON_CREATE calls onCreate and ON_DESTROY
 * calls onDestroy; every other event falls through and does nothing.
 */
package com.ixsavel.looking.background;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ServiceEventHandlerImpl_LifecycleAdapter implements GeneratedAdapter {
  final ServiceEventHandlerImpl service;

  ServiceEventHandlerImpl_LifecycleAdapter(ServiceEventHandlerImpl service) {
    this.service = service;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger calls) {
    boolean hasCalls = calls != null;
    // The handler has no any-event method, so the onAny pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // When a MethodCallsLogger is given, approveCall can refuse a repeat onCreate for this
      // event. With a null logger the call always runs.
      if (!hasCalls || calls.approveCall("onCreate", 1)) {
        service.onCreate();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasCalls || calls.approveCall("onDestroy", 1)) {
        service.onDestroy();
      }
      return;
    }
  }
}
