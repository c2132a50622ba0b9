/*
 * Binds the pen service to a context and unbinds it, reporting through the ServiceConnection
 * given.
 */
package cn.renrador.pen;

import android.content.Context;
import android.content.ServiceConnection;

public interface RenraDorService {
    void bindRenraDorService(Context context, ServiceConnection connection);

    void unBindRenraDorService(Context context, ServiceConnection connection);
}
