/*
 * Stand-in for the vendor's web services, which can't be had here: the FCM service (an MPIN reset
 * by OTP), the BDEP service (a business party's profile), the BWS service (help video links) and
 * the image files that pushes name. As the app expects, parameters come as request headers, a body
 * of "T" means success, and results go back in response headers. Registered mobiles, profiles and
 * video links come from a data file (vendor-data.txt); image files from a folder.
 *
 * Run: java stubs/server/vendor/VendorServer.java PORT stubs/server/vendor-data.txt FOLDER
 */
package vendor;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VendorServer {
    private final Set<String> mobiles = new HashSet<>();
    private final Map<String, String[]> profiles = new HashMap<>();
    private final Map<String, String> videos = new HashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path folder;
    private HttpServer server;

    public VendorServer(Path data, Path folder) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] entry = line.trim().split(" ", 2);
            if (entry[0].equals("mobile")) {
                mobiles.add(entry[1].trim());
            } else if (entry[0].equals("bdep")) {
                String[] profile = entry[1].split("\\|", -1);
                profiles.put(profile[0], profile);
            } else if (entry[0].equals("video")) {
                String[] video = entry[1].split(" ", 3);
                videos.put(video[0] + " " + video[1], video[2].trim());
            }
        }
    }

    /** Listens on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP issued to a mobile and not used yet: what the text message would show its owner. */
    public String issuedOtp(String mobile) {
        return otps.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Headers request = exchange.getRequestHeaders();
        Headers response = exchange.getResponseHeaders();
        String sc = String.valueOf(request.getFirst("SC"));
        byte[] body;
        if (path.endsWith("/FCMServices.ashx") && method.equals("POST")) {
            body = fcm(sc, request, response).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/BDEPServices.ashx") && method.equals("GET")) {
            body = bdep(sc, request, response).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/BWSServices.ashx") && method.equals("POST")) {
            body = bws(sc, request, response).getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = folder.resolve(path.substring(1)).normalize();
            if (!method.equals("GET") || !file.startsWith(folder) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** SC 17 sends an OTP to a registered mobile; SC 16 checks it, once. */
    private String fcm(String sc, Headers request, Headers response) {
        String mobile = request.getFirst("mobile");
        if (sc.equals("17")) {
            if (mobile == null || mobile.isEmpty()) {
                return fail(response, "Mobile number is missing");
            }
            if (!mobiles.contains(mobile)) {
                return fail(response, "Mobile number " + mobile + " is not registered");
            }
            String otp = String.format("%04d", random.nextInt(10000));
            otps.put(mobile, otp);
            System.out.println("OTP for " + mobile + ": " + otp);
            response.set("otp", otp);
            response.set("description", "OTP sent to " + mobile);
            return "T";
        }
        if (sc.equals("16")) {
            String otp = request.getFirst("otp");
            if (mobile == null || otp == null || !otps.remove(mobile, otp)) {
                return fail(response, "Wrong OTP");
            }
            response.set("description", "OTP verified");
            return "T";
        }
        return fail(response, "Unknown SC " + sc);
    }

    /** SC 21: a party's profile. Absent address lines go as "", other absent fields as "null". */
    private String bdep(String sc, Headers request, Headers response) {
        String[] profile = profiles.get(String.valueOf(request.getFirst("BDEPID")));
        if (!sc.equals("21") || profile == null) {
            return fail(response, "Unknown BDEPID " + request.getFirst("BDEPID"));
        }
        String[] names = {"add1", "add2", "add3", "add4", "email", "contactperson", "gstno", "mobile"};
        for (int i = 0; i < names.length; i++) {
            String value = profile[i + 1].trim();
            response.set(names[i], value.isEmpty() && i > 3 ? "null" : value);
        }
        return "T";
    }

    /** SC 2: the link of the help video for a HelpId and a language. */
    private String bws(String sc, Headers request, Headers response) {
        String link = videos.get(request.getFirst("HelpId") + " " + request.getFirst("Language"));
        if (!sc.equals("2") || link == null) {
            return fail(response, "No video for that help and language");
        }
        response.set("description", link);
        return "T";
    }

    private static String fail(Headers response, String description) {
        response.set("description", description);
        return description;
    }

    public static void main(String[] args) throws IOException {
        VendorServer server = new VendorServer(Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("Vendor server stand-in on http://127.0.0.1:" + server.start(Integer.parseInt(args[0])));
    }
}
