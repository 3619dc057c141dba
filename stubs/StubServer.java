/*
 * Stand-in servers for this machine, on 127.0.0.1 port 80 (the app's URLs carry no port);
 * the host names rhymes.example and ads.example reach it through the hosts file beside this one.
 *
 * - /home/android: a small working replacement of the rhyme server. It looks the word up in the
 *   word list of its language (words-en.txt, words-ru.txt) and answers one line of JSON.
 * - /ad/ and /img/: a plain stand-in for the ad service, which is not rebuilt: one ad whose
 *   image addresses all serve ad.png.
 *
 * Start by hand from the project's root: java stubs/StubServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	static final String DIR = "stubs/";

	/** The server last started, so that a test can stop it to play an unreachable server. */
	public static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
	}

	public static void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/home/android", e -> send(e, "application/json; charset=utf-8",
				rhymes(query(e)).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/ad/", e -> send(e, "application/json", ad().getBytes(StandardCharsets.UTF_8)));
		server.createContext("/img/", e -> send(e, "image/png", Files.readAllBytes(Paths.get(DIR + "ad.png"))));
		server.start();
	}

	static Map<String, String> query(HttpExchange e) {
		Map<String, String> params = new HashMap<>();
		String raw = e.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	/**
	 * Rhymes are the listed words that share the word's last letters: quality 1 to 4 asks for
	 * 2 to 5 of them; 0, sent before the user picks a quality, counts as the default, 2.
	 */
	static String rhymes(Map<String, String> params) throws IOException {
		String lang = params.getOrDefault("lang", "");
		String letters;
		if ("en".equals(lang)) {
			letters = "[-a-z]+";
		} else if ("ru".equals(lang)) {
			letters = "[а-яё]+";
		} else {
			return "{\"status\":\"lang_error\"}";
		}
		String word = params.getOrDefault("word", "").toLowerCase();
		if (!word.matches(letters)) {
			return "{\"status\":\"word_error\"}";
		}
		int quality = Integer.parseInt(params.getOrDefault("quality", "0"));
		String ending = word.substring(Math.max(0, word.length() - (quality == 0 ? 3 : quality + 1)));
		List<String> found = new ArrayList<>();
		for (String w : Files.readAllLines(Paths.get(DIR + "words-" + lang + ".txt"), StandardCharsets.UTF_8)) {
			if (w.endsWith(ending) && !w.equals(word)) {
				found.add("\"" + w + "\"");
			}
		}
		if (found.isEmpty()) {
			return "{\"status\":\"nothing\",\"word\":\"" + word + "\"}";
		}
		return "{\"status\":\"ok\",\"rhyme_arr\":[" + String.join(",", found) + "]}";
	}

	static String ad() {
		return "{\"link\":\"ads.example/offer\",\"ldpi\":\"ads.example/img/ldpi.png\","
				+ "\"mdpi\":\"ads.example/img/mdpi.png\",\"hdpi\":\"ads.example/img/hdpi.png\","
				+ "\"xhdpi\":\"ads.example/img/xhdpi.png\"}";
	}

	static void send(HttpExchange e, String type, byte[] body) throws IOException {
		e.getResponseHeaders().set("Content-Type", type);
		e.sendResponseHeaders(200, body.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(body);
		}
	}
}
