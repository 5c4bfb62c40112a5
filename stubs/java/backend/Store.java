// Stand-in for the app's REST backend: the in-memory store behind BackendServer (guarded by synchronized (store)).
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    static final String COOKIE = "JSESSIONID";

    /** Serialised as the client's UserInfo; transient fields stay on the server. */
    public static class User {
        public int id;
        public String username = "", truename = "", nickname = "", email = "", sex = "", birthday = "";
        public int homeAddress, projectAddress, projectStatus;
        public String projectEndDate = "", industry = "", workYear = "", sapYear = "", image = "", imageData = "";
        public String applyNum = "0", collectNum = "0", friendNum = "0", messageNum = "0";
        public String bankType = "", bankAccount = "", subBranch = "";
        public List<JsonObject> userSkill = new ArrayList<>(), userEducation = new ArrayList<>();
        public String strUserSkill = "", strUserEducation = "", strUserBg = "", strProjectExp = "";
        public String phone = "", summary = "", age = "", infoNum = "0", totalScore = "0";
        public int status;
        transient String salt, passwordHash;
        transient int inviterId;
        public transient JsonObject preferences;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> imTokens = new HashMap<>(); // IM token -> the session it was handed out with
    final Map<String, String> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    public String appVersion = "1.0";
    public final Path uploadDir;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1, nextFile = 1;

    Store() {
        try {
            uploadDir = Files.createTempDirectory("backend-upload").toRealPath();
            Files.createDirectories(uploadDir.resolve("header"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public User byPhone(String phone) {
        for (User u : users.values()) if (u.username.equals(phone)) return u;
        return null;
    }

    /** The user a client-sent id names (null when none). */
    public User byId(String id) {
        try {
            return users.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public User addUser(String phone, String password) {
        User u = new User();
        u.id = nextId++;
        u.username = u.phone = phone;
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.salt = hex(8);
        u.passwordHash = hash(u.salt, password);
    }

    boolean checkPassword(User u, String password) {
        return u.passwordHash.equals(hash(u.salt, password));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String openSession(User u) {
        String id = hex(16);
        sessions.put(id, u.id);
        return id;
    }

    /** A token for the IM login of the session's user, valid while the session is. */
    String imToken(String session) {
        String token = hex(16);
        imTokens.put(token, session);
        return token;
    }

    void closeSession(String id) {
        if (id != null) sessions.remove(id);
        imTokens.values().remove(id);
    }

    User sessionUser(String id) {
        Integer uid = id == null ? null : sessions.get(id);
        return uid == null ? null : users.get(uid);
    }

    void issueSms(String phone, String usetype) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone + " " + usetype, code);
        lastSms.put(phone, code);
        // The code is only printed to standard output in this stub; a real SMS backend would send
        // it as a text message to the phone instead.
        System.out.println("[backend] SMS code for " + phone + " (usetype " + usetype + "): " + code);
    }

    /** True (and the code is used up) when code is the one issued for phone and usetype. */
    boolean useSms(String phone, String usetype, String code) {
        return !code.isEmpty() && sms.remove(phone + " " + usetype, code);
    }

    /** Saves a base64 picture under /upload/<dir>/ and returns its file name. */
    public String saveUpload(String dir, String base64) throws IOException {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        if (data.length < 4) throw new IllegalArgumentException("empty picture");
        String name = System.currentTimeMillis() + "_" + nextFile++ + (data[0] == (byte) 0x89 ? ".png" : ".jpg");
        Files.write(uploadDir.resolve(dir).resolve(name), data);
        return name;
    }

    /** Parses the client's "yyyy-M-d" dates. */
    public static LocalDate date(String ymd) {
        String[] d = ymd.split("-");
        if (d.length != 3) throw new IllegalArgumentException(ymd);
        try {
            return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
        } catch (java.time.DateTimeException e) {
            throw new IllegalArgumentException(ymd);
        }
    }

    /** The server's time stamps, "yyyy-MM-dd HH:mm". */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    public JsonObject userJson(User u) {
        u.age = u.birthday.isEmpty() ? "" : String.valueOf(Period.between(date(u.birthday), LocalDate.now()).getYears());
        return BackendServer.GSON.toJsonTree(u).getAsJsonObject();
    }
}
