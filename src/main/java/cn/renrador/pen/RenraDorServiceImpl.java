/*
 * Starts and stops PenService, and binds or unbinds it through a given ServiceConnection. The
 * isBound flag records whether any bind succeeded, so unbindService is only called after a
 * successful bind.
 */
package cn.renrador.pen;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import cn.renrador.pen.service.PenService;

/**
 * Starts and binds the pen service.
 */
public class RenraDorServiceImpl implements RenraDorService {
    private final Context context;
    private boolean isBound;

    public RenraDorServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void bindRenraDorService(Context context, ServiceConnection connection) {
        // The OR keeps the flag true when an earlier bind succeeded, so a failed later bind does
        // not clear it.
        isBound = context.bindService(new Intent(context, PenService.class), connection, Context.BIND_AUTO_CREATE) || isBound;
    }

    @Override
    public void unBindRenraDorService(Context context, ServiceConnection connection) {
        // unbindService throws IllegalArgumentException for a connection that is not bound. The
        // flag keeps that call from being made.
        if (isBound) {
            isBound = false;
            context.unbindService(connection);
        }
    }

    /** Starts the service; with stop set it stops it instead. */
    public void startRenraDorService(Context context, boolean stop) {
        Intent intent = new Intent(context, PenService.class);
        if (stop) {
            context.stopService(intent);
        } else {
            context.startService(intent);
        }
    }
}
