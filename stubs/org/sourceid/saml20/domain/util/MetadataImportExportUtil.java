// Stand-in for the provisioning host's metadata import: reads SAML 2.0 metadata into connections.
// Only service providers are read, with their entity id, organization name and the base URL of
// their first AssertionConsumerService location.
package org.sourceid.saml20.domain.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.sourceid.saml20.domain.ConnectionBase;
import org.sourceid.saml20.domain.SpConnection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MetadataImportExportUtil {

    private static final String METADATA_NS = "urn:oasis:names:tc:SAML:2.0:metadata";

    public static List<ConnectionBase> importMetadata(InputStream metadata) throws MetadataImportException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(metadata);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new MetadataImportException("Unable to parse the metadata: " + e.getMessage(), e);
        }
        List<ConnectionBase> connections = new ArrayList<ConnectionBase>();
        NodeList entities = document.getElementsByTagNameNS(METADATA_NS, "EntityDescriptor");
        for (int i = 0; i < entities.getLength(); i++) {
            Element entity = (Element) entities.item(i);
            if (entity.getElementsByTagNameNS(METADATA_NS, "SPSSODescriptor").getLength() == 0) {
                continue;
            }
            SpConnection connection = new SpConnection(entity.getAttribute("entityID"));
            NodeList services = entity.getElementsByTagNameNS(METADATA_NS, "AssertionConsumerService");
            if (services.getLength() > 0) {
                String location = ((Element) services.item(0)).getAttribute("Location");
                try {
                    URL url = new URL(location);
                    connection.setBaseUrl(new URL(url.getProtocol(), url.getHost(), url.getPort(), ""));
                } catch (MalformedURLException e) {
                    throw new MetadataImportException("Invalid AssertionConsumerService location: " + location, e);
                }
            }
            NodeList organizations = entity.getElementsByTagNameNS(METADATA_NS, "OrganizationName");
            if (organizations.getLength() > 0) {
                connection.setOrganization(organizations.item(0).getTextContent());
            }
            connections.add(connection);
        }
        if (connections.isEmpty()) {
            throw new MetadataImportException("No SAML 2.0 service provider found in the metadata");
        }
        return connections;
    }
}
