/*
 * Lazily builds one LogService per provider with double-checked locking, creating the
 * ServiceHelper first and applying any account assigned before that moment.
 */
package app.analytics.internal;

import android.accounts.Account;
import android.content.Context;

public class ServiceProvider {

    public volatile LogService service;
    public ServiceHelper helper;
    public Account account;

    public LogService getService(LogConfig config, Context ctx, ConfigHolder holder) {
        // The volatile read lets later calls skip the lock. The lock is on the class, so all
        // providers share it. Once the service exists, the arguments are ignored, and a null
        // context throws only before creation.
        if (service == null) {
            synchronized (ServiceProvider.class) {
                if (service == null) {
                    if (ctx == null) {
                        throw new IllegalArgumentException("context == null");
                    } else {
                        if (helper == null) {
                            helper = new ServiceHelper(config, ctx);
                        }
                        if (service == null) {
                            service = new ServiceImpl(config, ctx, holder, helper);
                            if (account != null) {
                                ((ServiceImpl) service).setAccount(account);
                            }
                        }
                    }
                }
            }
        }

        return service;
    }
}
