/*
 * Adapts a location service lifecycle to a ServiceCore: the constructor builds the core on the
 * application context, onCreate loads two config values and starts it, onBind hands the bind
 * intent to the core and exposes its handler through a Messenger, and onDestroy posts a stop
 * message to that handler.
 */
package com.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.amap.api.location.APSServiceBase;

public class LocationService implements APSServiceBase
{
  ServiceCore core = null;
  Context context = null;
  Messenger messenger = null;

  public LocationService(Context context)
  {
    this.context = context.getApplicationContext();
    this.core = new ServiceCore(this.context);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    this.core.parseBindIntent(intent);
    this.core.applyBindIntent(intent);
    // Each bind wraps the same core handler, so clients' messages reach the core's handler.
    this.messenger = new Messenger(this.core.getHandler());
    return this.messenger.getBinder();
  }

  @Override
  public void onCreate()
  {
    try
    {
      ServiceCore.prepareEnvironment();
      this.core.settingValue = ConfigSource.readSettingValue();
      this.core.optionValue = ConfigSource.readOptionValue();
      this.core.start();
      return;
    }
    catch (Throwable e)
    {
      ErrorLogger.log(e, "ApsServiceCore", "onCreate");
    }
  }

  @Override
  public void onDestroy()
  {
    try
    {
      // The stop is queued rather than run directly, so it executes on the handler's thread after
      // messages already queued.
      if (this.core != null)
        this.core.getHandler().sendEmptyMessage(ServiceCore.MSG_STOP);
      return;
    }
    catch (Throwable e)
    {
      ErrorLogger.log(e, "ApsServiceCore", "onDestroy");
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    return 0;
  }
}
