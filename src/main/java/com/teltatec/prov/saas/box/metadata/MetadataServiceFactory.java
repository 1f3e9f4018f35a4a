/*
 * Gives the metadata service a plug-in uses to describe itself.
 */
package com.teltatec.prov.saas.box.metadata;

public interface MetadataServiceFactory {

    MetadataService make();
}
