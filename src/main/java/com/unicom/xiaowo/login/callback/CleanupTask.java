package com.unicom.xiaowo.login.callback;

final class CleanupTask implements Runnable
{
  CleanupTask(AuthManager owner)
  {
    this.owner=owner; }
  
  public final void run() { this.owner.cleanup();
  }
  
  final AuthManager owner;
}
