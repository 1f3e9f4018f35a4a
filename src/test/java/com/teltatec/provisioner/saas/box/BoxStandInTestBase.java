package com.teltatec.provisioner.saas.box;

import boxapi.BoxApiStandIn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltatec.provisioner.sdk.SaasUserData;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.conf.SimpleFieldList;

/**
 * Starts the Box API stand-in on a free loopback port for each test, points the plug-in at it and
 * keeps the flat-file token store in a temporary data folder.
 */
public abstract class BoxStandInTestBase {

    protected static final String CLIENT_ID = "test-client";
    protected static final String CLIENT_SECRET = "test-secret";
    protected static final String UI_ACCESS_TOKEN = "ui-access-token";
    protected static final String UI_REFRESH_TOKEN = "ui-refresh-token";
    protected static final String ADMIN = "admin@example.com";

    @Rule
    public TemporaryFolder dataDir = new TemporaryFolder();

    protected BoxApiStandIn box;

    @Before
    public void startBox() throws IOException {
        box = BoxApiStandIn.start(0, CLIENT_ID, CLIENT_SECRET, UI_ACCESS_TOKEN, UI_REFRESH_TOKEN, ADMIN);
        System.setProperty("box.api.url", box.url());
        System.setProperty("jboss.server.data.dir", dataDir.getRoot().getPath());
    }

    @After
    public void stopBox() {
        box.stop();
        System.clearProperty("box.api.url");
    }

    /**
     * The connection fields as the administrator typed them, DATASTORE Flatfile, with the given
     * name/value pairs added or replacing those.
     */
    protected SimpleFieldList fields(String... namesAndValues) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("CLIENT_ID", CLIENT_ID);
        values.put("CLIENT_SECRET", CLIENT_SECRET);
        values.put("OAUTH_ACCESS_TOKEN", UI_ACCESS_TOKEN);
        values.put("OAUTH_REFRESH_TOKEN", UI_REFRESH_TOKEN);
        values.put("DATASTORE", "Flatfile");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        SimpleFieldList fields = new SimpleFieldList();
        for (Map.Entry<String, String> value : values.entrySet()) {
            fields.addField(new Field(value.getKey(), value.getValue()));
        }
        return fields;
    }

    /**
     * A plug-in made as the host makes it, with the fields handed in.
     */
    protected ProvisionerSDKPlugin plugin(String... namesAndValues) {
        ProvisionerSDKPlugin plugin = new ProvisionerSDKPlugin();
        plugin.setParameters(fields(namesAndValues));
        return plugin;
    }

    protected static SaasUserData user(String guid, String login, String name) {
        SaasUserData user = new SaasUserData(guid);
        user.addAttribute("login", login);
        user.addAttribute("name", name);
        return user;
    }

    /**
     * Reads Box's state straight from the stand-in, with the current access token.
     */
    protected JsonObject boxGet(String path) {
        String[] pathAndQuery = path.split("\\?", 2);
        BoxApiStandIn.Reply reply = box.handle("GET", pathAndQuery[0], pathAndQuery.length > 1 ? pathAndQuery[1] : null,
                null, "Bearer " + box.accessToken());
        JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
        body.addProperty("http_status", reply.status);
        return body;
    }

    protected JsonObject boxPost(String path, String json) {
        BoxApiStandIn.Reply reply = box.handle("POST", path, null, json, "Bearer " + box.accessToken());
        return JsonParser.parseString(reply.body).getAsJsonObject();
    }
}
