package com.teltatec.provisioner.saas.box.handler;

import org.sourceid.saml20.adapter.conf.Field;

/**
 * "Flatfile" keeps the tokens in a properties file; any other value names one of the host's JDBC
 * datastores.
 */
public class DefaultSaasConnFieldHandlerFactory implements SaasConnFieldHandlerFactory {

    private static final String FLATFILE = "Flatfile";

    @Override
    public SaasConnectionFieldHandler make(Field datastore) {
        if (FLATFILE.equals(datastore.getValue())) {
            return new FlatFileConnectionFieldHandler();
        }
        return new JdbcConnectionFieldHandler();
    }
}
