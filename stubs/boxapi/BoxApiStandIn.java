// Stand-in for Box's web API (api.box.com), in memory, on loopback; used by the tests and the host example. Not part of the plug-in.
package boxapi;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class BoxApiStandIn {
    private static final String ROOT = "0";
    private static final List<String> USER_FIELDS = Arrays.asList("name", "login", "status", "language",
            "space_amount", "job_title", "phone", "address", "role", "can_see_managed_users", "timezone",
            "is_sync_enabled", "is_exempt_from_device_limits", "is_exempt_from_login_verification",
            "is_external_collab_restricted");
    private static final List<String> USER_STATUSES =
            Arrays.asList("active", "inactive", "cannot_delete_edit", "cannot_delete_edit_upload");
    private static final List<String> USER_ROLES = Arrays.asList("admin", "coadmin", "user");
    private static final List<String> COLLAB_ROLES = Arrays.asList("editor", "viewer", "previewer", "uploader",
            "previewer uploader", "viewer uploader", "co-owner");
    // A path's shape is what follows "/2.0/", with the ids replaced by "*".
    private static final Set<String> SHAPES = new HashSet<>(Arrays.asList("users", "users/*",
            "users/*/email_aliases", "users/*/email_aliases/*", "users/*/folders/0", "groups", "groups/*",
            "groups/*/memberships", "group_memberships", "group_memberships/*", "folders", "folders/*",
            "folders/*/collaborations", "collaborations", "collaborations/*"));

    /** An HTTP answer: status code and JSON body ("" for 204). */
    public static final class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body == null ? "" : body;
        }

        @Override
        public String toString() {
            return status + " " + body;
        }
    }

    /** Thrown inside the dispatch to answer at once with the reply it carries. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;

        Fail(Reply reply) {
            super(reply.body, null, false, false);
            this.reply = reply;
        }
    }

    private static final class User {
        final String id;
        final JsonObject fields; // only USER_FIELDS, never JSON null

        User(String id, JsonObject fields) { this.id = id; this.fields = fields; }
        String login() { return fields.get("login").getAsString(); }
        String name() { return fields.get("name").getAsString(); }
    }

    private static final class Alias {
        final String id, userId, email;
        Alias(String id, String userId, String email) { this.id = id; this.userId = userId; this.email = email; }
    }

    private static final class Group {
        final String id;
        String name, provenance;
        Group(String id) { this.id = id; }
    }

    private static final class Membership {
        final String id, userId, groupId;
        Membership(String id, String userId, String groupId) { this.id = id; this.userId = userId; this.groupId = groupId; }
    }

    private static final class Folder {
        final String id, name, parentId;
        String ownerId;
        Folder(String id, String name, String parentId, String ownerId) {
            this.id = id; this.name = name; this.parentId = parentId; this.ownerId = ownerId;
        }
    }

    private static final class Collab {
        final String id, folderId, userId;
        String role;
        Collab(String id, String folderId, String userId, String role) {
            this.id = id; this.folderId = folderId; this.userId = userId; this.role = role;
        }
    }

    // All maps keep creation order, which is the order of every listing.
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Alias> aliases = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Membership> memberships = new LinkedHashMap<>();
    private final Map<String, Folder> folders = new LinkedHashMap<>();
    private final Map<String, Collab> collabs = new LinkedHashMap<>();
    private final String clientId, clientSecret, adminId;
    private String accessToken, refreshToken;
    private long nextId = 1001;
    private HttpServer server;
    private ExecutorService executor;

    private BoxApiStandIn(String clientId, String clientSecret, String accessToken, String refreshToken, String adminLogin) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        User admin = new User(newId(), jo("name", "Admin", "login", adminLogin, "status", "active", "language", "en",
                "role", "admin"));
        users.put(admin.id, admin);
        adminId = admin.id;
        folders.put(ROOT, new Folder(ROOT, "All Files", null, adminId));
    }

    // Starts on 127.0.0.1:port (0 = a free port) with one admin user, the owner of the token.
    public static BoxApiStandIn start(int port, String clientId, String clientSecret, String accessToken,
                                      String refreshToken, String adminLogin) throws IOException {
        BoxApiStandIn api = new BoxApiStandIn(clientId, clientSecret, accessToken, refreshToken, adminLogin);
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        api.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "box-api-stand-in");
            t.setDaemon(true);
            return t;
        });
        api.server.setExecutor(api.executor);
        api.server.createContext("/", api::serve);
        api.server.start();
        return api;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }
    public synchronized String accessToken() { return accessToken; }
    public synchronized String refreshToken() { return refreshToken; }
    public String adminId() { return adminId; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        String[] a = args.length == 6 ? args : args.length == 0 ? new String[] {"8089", "example-client-id",
                "example-client-secret", "example-access-token", "example-refresh-token", "admin@example.com"} : null;
        if (a == null) {
            System.err.println("usage: java boxapi.BoxApiStandIn "
                    + "[port clientId clientSecret accessToken refreshToken adminLogin]");
            System.exit(2);
        }
        BoxApiStandIn api = start(Integer.parseInt(a[0]), a[1], a[2], a[3], a[4], a[5]);
        // The server's dispatcher thread is not a daemon, so this serves until killed.
        System.out.println("Box API stand-in listening on " + api.url() + ", admin id " + api.adminId());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Reply r = handle(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    read(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Authorization"));
            byte[] bytes = r.body.getBytes(StandardCharsets.UTF_8);
            if (r.status != 204) ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(r.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- dispatch ----

    public synchronized Reply handle(String method, String path, String query, String body, String authorization) {
        // Box may throttle with 429 and Retry-After, but no request here is ever throttled.
        try {
            String p = path == null ? "" : path;
            while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            String m = method == null ? "" : method.toUpperCase(Locale.ROOT);
            if (p.equals("/oauth2/token")) {
                if (!m.equals("POST")) throw notAllowed(m);
                return token(parseForm(body));
            }
            String auth = authorization == null ? "" : authorization.trim();
            if (!auth.regionMatches(true, 0, "Bearer ", 0, 7) || !auth.substring(7).trim().equals(accessToken)) {
                throw fail(401, "unauthorized", "The access token is not valid");
            }
            return route(m, p.startsWith("/") ? p.substring(1).split("/", -1) : new String[0], parseForm(query), body);
        } catch (Fail f) {
            return f.reply;
        } catch (RuntimeException e) {
            return fail(500, "internal_server_error", String.valueOf(e)).reply;
        }
    }

    private Reply route(String m, String[] s, Map<String, String> q, String body) {
        if (s.length < 2 || !s[0].equals("2.0")) throw unknownPath();
        StringBuilder shape = new StringBuilder(s[1]);
        for (int i = 2; i < s.length; i++) {
            shape.append('/').append(i == 2 || (i == 4 && s[3].equals("email_aliases")) ? "*" : s[i]);
        }
        if (!SHAPES.contains(shape.toString())) throw unknownPath();
        String id = s.length > 2 ? s[2] : null;
        switch (m + " " + shape) {
            case "GET users": return listUsers(q);
            case "POST users": return createUser(obj(body));
            case "GET users/*": return json(200, userJson(user(id)));
            case "PUT users/*": return updateUser(user(id), obj(body));
            case "DELETE users/*": return deleteUser(user(id), "true".equalsIgnoreCase(q.get("force")));
            case "GET users/*/email_aliases": return listAliases(user(id));
            case "POST users/*/email_aliases": return addAlias(user(id), obj(body));
            case "DELETE users/*/email_aliases/*": return deleteAlias(user(id), s[4]);
            case "PUT users/*/folders/0": return moveContent(user(id), obj(body));
            case "GET groups": return page(new ArrayList<>(groups.values()), q, this::groupJson);
            case "POST groups": return createGroup(obj(body));
            case "GET groups/*": return json(200, groupJson(group(id)));
            case "PUT groups/*": return updateGroup(group(id), obj(body));
            case "DELETE groups/*": return deleteGroup(group(id));
            case "GET groups/*/memberships": return groupMemberships(group(id), q);
            case "POST group_memberships": return createMembership(obj(body));
            case "GET group_memberships/*": return json(200, membershipJson(membership(id)));
            case "DELETE group_memberships/*": return deleted(memberships.remove(membership(id).id));
            case "POST folders": return createFolder(obj(body));
            case "GET folders/*": return json(200, folderJson(folder(id)));
            case "GET folders/*/collaborations": return folderCollabs(folder(id));
            case "POST collaborations": return createCollab(obj(body));
            case "PUT collaborations/*": return updateCollab(collab(id), obj(body));
            case "DELETE collaborations/*": return deleted(collabs.remove(collab(id).id));
            default: throw notAllowed(m);
        }
    }

    // ---- authentication ----

    private Reply token(Map<String, String> f) {
        if (!clientId.equals(f.get("client_id")) || !clientSecret.equals(f.get("client_secret"))) {
            return json(400, jo("error", "invalid_client", "error_description", "The client credentials are invalid"));
        }
        if (!"refresh_token".equals(f.get("grant_type")) || !refreshToken.equals(f.get("refresh_token"))) {
            return json(400, jo("error", "invalid_grant", "error_description", "Invalid refresh token"));
        }
        accessToken = UUID.randomUUID().toString().replace("-", "");
        refreshToken = UUID.randomUUID().toString().replace("-", "");
        // The reply promises 3600 seconds, but nothing here expires an access token: it stays
        // valid until the next refresh replaces it. Box's access tokens stop working after about
        // an hour.
        return json(200, jo("access_token", accessToken, "expires_in", 3600, "restricted_to", new JsonArray(),
                "refresh_token", refreshToken, "token_type", "bearer"));
    }

    // ---- users and email aliases ----

    private User user(String id) { return find(users, id, "user"); }

    private JsonObject userJson(User u) {
        JsonObject o = jo("type", "user", "id", u.id);
        for (String f : USER_FIELDS) if (u.fields.has(f)) o.add(f, u.fields.get(f).deepCopy());
        return o;
    }

    /** The known user fields of a request body, checked; JSON nulls count as absent. */
    private static JsonObject userFields(JsonObject b) {
        JsonObject o = new JsonObject();
        for (String f : USER_FIELDS) if (b.has(f) && !b.get(f).isJsonNull()) o.add(f, b.get(f).deepCopy());
        for (String f : new String[] {"login", "name"}) {
            if (o.has(f) && isBlank(str(o, f))) throw badRequest("'" + f + "' must be a non-empty string");
        }
        if (o.has("status") && !USER_STATUSES.contains(str(o, "status"))) throw badRequest("Invalid value for 'status'");
        if (o.has("role") && !USER_ROLES.contains(str(o, "role"))) throw badRequest("Invalid value for 'role'");
        return o;
    }

    private boolean addressTaken(String email) {
        for (User u : users.values()) if (u.login().equalsIgnoreCase(email)) return true;
        for (Alias a : aliases.values()) if (a.email.equalsIgnoreCase(email)) return true;
        return false;
    }

    private Reply listUsers(Map<String, String> q) {
        String t = q.get("filter_term");
        return page(where(users.values(), u -> isBlank(t) || startsWithIgnoreCase(u.login(), t)
                || startsWithIgnoreCase(u.name(), t)), q, this::userJson);
    }

    private Reply createUser(JsonObject body) {
        JsonObject b = userFields(body);
        if (!b.has("login") || !b.has("name")) throw badRequest("'login' and 'name' are required");
        if (addressTaken(str(b, "login"))) {
            throw fail(409, "user_login_already_used", "User with the specified login already exists");
        }
        User u = new User(newId(), jo("status", "active", "role", "user", "language", "en"));
        for (Map.Entry<String, JsonElement> e : b.entrySet()) u.fields.add(e.getKey(), e.getValue());
        users.put(u.id, u);
        return json(201, userJson(u));
    }

    private Reply updateUser(User u, JsonObject body) {
        JsonObject b = userFields(body);
        String login = str(b, "login");
        if (login != null && !login.equalsIgnoreCase(u.login())) {
            // A new login must be one of the user's aliases; the alias and the old login swap places.
            Alias promoted = null;
            for (Alias a : aliases.values()) if (a.userId.equals(u.id) && a.email.equalsIgnoreCase(login)) promoted = a;
            if (promoted == null) throw fail(400, "invalid_login", "The new login must be one of the user's email aliases");
            aliases.remove(promoted.id);
            Alias old = new Alias(newId(), u.id, u.login());
            aliases.put(old.id, old);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) u.fields.add(e.getKey(), e.getValue());
        return json(200, userJson(u));
    }

    private Reply deleteUser(User u, boolean force) {
        if (u.id.equals(adminId)) throw badRequest("The token owner can not be deleted");
        Set<String> doomed = new HashSet<>();
        for (Folder f : folders.values()) if (f.ownerId.equals(u.id) && !f.id.equals(ROOT)) doomed.add(f.id);
        if (!doomed.isEmpty() && !force) {
            throw fail(400, "user_has_content", "The user owns content and can not be deleted without force");
        }
        // Sub-folders go with their parents, whoever owns them.
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Folder f : folders.values()) if (doomed.contains(f.parentId) && doomed.add(f.id)) grew = true;
        }
        folders.keySet().removeAll(doomed);
        collabs.values().removeIf(c -> doomed.contains(c.folderId) || c.userId.equals(u.id));
        memberships.values().removeIf(m -> m.userId.equals(u.id));
        aliases.values().removeIf(a -> a.userId.equals(u.id));
        return deleted(users.remove(u.id));
    }

    private static JsonObject aliasJson(Alias a) {
        return jo("type", "email_alias", "id", a.id, "email", a.email, "is_confirmed", true);
    }

    private Reply listAliases(User u) {
        return collection(where(aliases.values(), a -> a.userId.equals(u.id)), BoxApiStandIn::aliasJson);
    }

    private Reply addAlias(User u, JsonObject b) {
        String email = str(b, "email");
        if (isBlank(email)) throw badRequest("'email' is required");
        if (addressTaken(email)) throw fail(409, "email_alias_in_use", "The email is already in use");
        Alias a = new Alias(newId(), u.id, email);
        aliases.put(a.id, a);
        return json(201, aliasJson(a));
    }

    private Reply deleteAlias(User u, String aliasId) {
        Alias a = aliases.get(aliasId);
        if (a == null || !a.userId.equals(u.id)) throw fail(404, "not_found", "No email alias with id " + aliasId);
        return deleted(aliases.remove(aliasId));
    }

    private Reply moveContent(User from, JsonObject b) {
        String toId = refId(b, "owned_by");
        if (toId == null) throw badRequest("'owned_by.id' is required");
        User to = user(toId);
        // Box places the transferred items in one newly created folder of the new owner and
        // answers with that folder. Here each folder the old user owns just changes owner in
        // place, and the reply carries the first such folder's id, or 0 when the user owned none.
        String moved = ROOT;
        for (Folder f : folders.values()) {
            if (f.ownerId.equals(from.id) && !f.id.equals(ROOT)) {
                f.ownerId = to.id;
                if (moved.equals(ROOT)) moved = f.id;
            }
        }
        // The new owner needs no collaborations on its own folders.
        collabs.values().removeIf(c -> c.userId.equals(to.id) && folders.get(c.folderId).ownerId.equals(to.id));
        return json(200, jo("type", "folder", "id", moved, "owned_by", jo("type", "user", "id", to.id)));
    }

    // ---- groups and memberships ----

    private Group group(String id) { return find(groups, id, "group"); }

    private JsonObject groupJson(Group g) {
        return jo("type", "group", "id", g.id, "name", g.name, "provenance", g.provenance);
    }

    private String groupName(JsonObject b, Group self) {
        String name = str(b, "name");
        if (isBlank(name)) throw badRequest("'name' is required");
        for (Group g : groups.values()) {
            if (g != self && g.name.equalsIgnoreCase(name)) throw fail(409, "conflict", "A group with this name already exists");
        }
        return name;
    }

    private Reply createGroup(JsonObject b) {
        Group g = new Group(newId());
        g.name = groupName(b, null);
        g.provenance = str(b, "provenance");
        groups.put(g.id, g);
        return json(201, groupJson(g));
    }

    private Reply updateGroup(Group g, JsonObject b) {
        if (b.has("name")) g.name = groupName(b, g);
        if (b.has("provenance")) g.provenance = str(b, "provenance");
        return json(200, groupJson(g));
    }

    private Reply deleteGroup(Group g) {
        memberships.values().removeIf(m -> m.groupId.equals(g.id));
        return deleted(groups.remove(g.id));
    }

    private Membership membership(String id) { return find(memberships, id, "group membership"); }

    private JsonObject membershipJson(Membership m) {
        User u = users.get(m.userId);
        Group g = groups.get(m.groupId);
        return jo("type", "group_membership", "id", m.id,
                "user", jo("type", "user", "id", u.id, "name", u.name(), "login", u.login()),
                "group", jo("type", "group", "id", g.id, "name", g.name), "role", "member");
    }

    private Reply createMembership(JsonObject b) {
        String userId = refId(b, "user"), groupId = refId(b, "group");
        if (userId == null || groupId == null) throw badRequest("'user.id' and 'group.id' are required");
        User u = user(userId);
        Group g = group(groupId);
        for (Membership m : memberships.values()) {
            if (m.userId.equals(u.id) && m.groupId.equals(g.id)) {
                throw fail(409, "conflict", "The user is already a member of the group");
            }
        }
        Membership m = new Membership(newId(), u.id, g.id);
        memberships.put(m.id, m);
        return json(201, membershipJson(m));
    }

    private Reply groupMemberships(Group g, Map<String, String> q) {
        return page(where(memberships.values(), m -> m.groupId.equals(g.id)), q, this::membershipJson);
    }

    // ---- folders and collaborations ----

    private Folder folder(String id) { return find(folders, id, "folder"); }

    private JsonObject folderJson(Folder f) {
        return jo("type", "folder", "id", f.id, "name", f.name,
                "parent", f.parentId == null ? null : jo("type", "folder", "id", f.parentId),
                "owned_by", jo("type", "user", "id", f.ownerId, "login", users.get(f.ownerId).login()));
    }

    private Reply createFolder(JsonObject b) {
        String name = str(b, "name"), parentId = refId(b, "parent");
        if (isBlank(name)) throw badRequest("'name' is required");
        if (name.contains("/") || name.contains("\\") || name.equals(".") || name.equals("..")) {
            throw badRequest("Invalid folder name");
        }
        if (parentId == null) throw badRequest("'parent.id' is required");
        Folder parent = folder(parentId);
        for (Folder f : folders.values()) {
            if (parent.id.equals(f.parentId) && f.name.equalsIgnoreCase(name)) {
                throw fail(409, "item_name_in_use", "Item with the same name already exists");
            }
        }
        Folder f = new Folder(newId(), name, parent.id, adminId);
        folders.put(f.id, f);
        return json(201, folderJson(f));
    }

    private Collab collab(String id) { return find(collabs, id, "collaboration"); }

    private JsonObject collabJson(Collab c) {
        return jo("type", "collaboration", "id", c.id,
                "item", jo("type", "folder", "id", c.folderId, "name", folders.get(c.folderId).name),
                "accessible_by", jo("type", "user", "id", c.userId, "login", users.get(c.userId).login()),
                "role", c.role, "status", "accepted");
    }

    private Reply createCollab(JsonObject b) {
        String folderId = refId(b, "item"), userId = refId(b, "accessible_by"), role = str(b, "role");
        if (folderId == null || userId == null) throw badRequest("'item.id' and 'accessible_by.id' are required");
        // Box also accepts groups as collaborators and files as items; both are answered with 400
        // here.
        if (!refType(b, "item", "folder").equals("folder") || !refType(b, "accessible_by", "user").equals("user")) {
            throw badRequest("Only users can collaborate, and only on folders");
        }
        if (!COLLAB_ROLES.contains(role)) throw badRequest("Invalid value for 'role'");
        Folder f = folder(folderId);
        User u = user(userId);
        if (f.ownerId.equals(u.id)) throw fail(409, "user_already_collaborator", "The user owns the folder");
        for (Collab c : collabs.values()) {
            if (c.folderId.equals(f.id) && c.userId.equals(u.id)) {
                throw fail(409, "user_already_collaborator", "The user already collaborates on the folder");
            }
        }
        Collab c = new Collab(newId(), f.id, u.id, role);
        collabs.put(c.id, c);
        return json(201, collabJson(c));
    }

    private Reply updateCollab(Collab c, JsonObject b) {
        String role = str(b, "role");
        if (!"owner".equals(role)) {
            if (!COLLAB_ROLES.contains(role)) throw badRequest("Invalid value for 'role'");
            c.role = role;
            return json(200, collabJson(c));
        }
        // Promotion: the collaborator takes the folder over, the old owner stays on as co-owner.
        Folder f = folders.get(c.folderId);
        if (f.id.equals(ROOT)) throw badRequest("The root folder can not change owner");
        JsonObject answer = collabJson(c);
        answer.addProperty("role", "owner");
        Collab previous = new Collab(newId(), f.id, f.ownerId, "co-owner");
        f.ownerId = c.userId;
        collabs.remove(c.id);
        collabs.put(previous.id, previous);
        return json(200, answer);
    }

    private Reply folderCollabs(Folder f) {
        return collection(where(collabs.values(), c -> c.folderId.equals(f.id)), this::collabJson);
    }

    // ---- helpers ----

    private String newId() { return Long.toString(nextId++); }

    private static <T> T find(Map<String, T> map, String id, String what) {
        T t = map.get(id);
        if (t == null) throw fail(404, "not_found", "No " + what + " with id " + id);
        return t;
    }

    private static Reply json(int status, JsonElement body) { return new Reply(status, body.toString()); }

    // Takes the removed object only so that removing and answering fit in one expression.
    private static Reply deleted(Object removed) { return new Reply(204, ""); }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static <T> List<T> where(Collection<T> items, Predicate<T> test) {
        List<T> list = new ArrayList<>();
        for (T t : items) if (test.test(t)) list.add(t);
        return list;
    }

    private static <T> Reply collection(List<T> items, Function<T, JsonObject> render) {
        JsonArray entries = new JsonArray();
        for (T t : items) entries.add(render.apply(t));
        return json(200, jo("total_count", items.size(), "entries", entries));
    }

    private static <T> Reply page(List<T> items, Map<String, String> q, Function<T, JsonObject> render) {
        int limit = Math.min(number(q, "limit", 100), 1000), offset = number(q, "offset", 0);
        JsonArray entries = new JsonArray();
        long end = Math.min(items.size(), (long) offset + limit);
        for (int i = offset; i < end; i++) entries.add(render.apply(items.get(i)));
        return json(200, jo("total_count", items.size(), "entries", entries, "limit", limit, "offset", offset));
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        String v = q.get(key);
        if (isBlank(v)) return fallback;
        try {
            int n = Integer.parseInt(v.trim());
            if (n >= 0) return n;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw badRequest("Invalid value for '" + key + "'");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String refId(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "id") : null;
    }

    private static String refType(JsonObject o, String key, String fallback) {
        String t = str(o.getAsJsonObject(key), "type");
        return t == null ? fallback : t;
    }

    private static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    private static boolean startsWithIgnoreCase(String s, String prefix) {
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    private static JsonObject obj(String body) {
        if (isBlank(body)) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException e) {
            // answered below
        }
        throw badRequest("The request body must be a JSON object");
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String part : s.split("&")) {
            int i = part.indexOf('=');
            if (!part.isEmpty()) m.putIfAbsent(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw badRequest("Badly encoded parameter: " + s);
        }
    }

    private static Fail fail(int status, String code, String message) {
        // Box's error bodies also carry fields such as request_id, help_url and context_info;
        // these carry only type, status, code and message.
        return new Fail(json(status, jo("type", "error", "status", status, "code", code, "message", message)));
    }

    private static Fail badRequest(String message) { return fail(400, "bad_request", message); }

    private static Fail notAllowed(String m) { return fail(405, "method_not_allowed", m + " is not allowed here"); }

    private static Fail unknownPath() { return fail(404, "not_found", "Unknown path"); }
}
