// Stand-in for the Play services API base class: the read call the app makes through it.
package com.google.android.gms.common.api;

import android.location.Location;
import com.google.android.gms.tasks.Task;
import location.LastLocationCall;

public abstract class GoogleApi {
    public abstract Task<Location> doRead(LastLocationCall call);
}
