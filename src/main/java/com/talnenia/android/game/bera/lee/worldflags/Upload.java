package com.talnenia.android.game.bera.lee.worldflags;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a challenge time to the ranking server at Config.RANKING_URL and returns its answer, the
 * world rank, as text. Any failure returns "error".
 */
public class Upload {

	// A new record: the server stores the time and answers its rank.
	public static String upload(String game, String score) {
		return send(game, score, "upload");
	}

	// An old record: the server answers the rank the time has now, without storing it again.
	public static String update(String game, String score) {
		return send(game, score, "update");
	}

	private static String send(String game, String score, String type) {
		try {
			String form = "game=" + URLEncoder.encode(game, "UTF-8") + "&score="
					+ URLEncoder.encode(score, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8");
			// The URL is read on every call, so the tests can point it at their own server.
			HttpURLConnection conn = (HttpURLConnection) new URL(Config.RANKING_URL).openConnection();
			// A call can wait up to 10 s to connect and then up to 10 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as a failure. Only the first line of the body is
			// read, and it is trimmed.
			if (conn.getResponseCode() != 200)
				return "error";
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String rank = in.readLine();
			in.close();
			return rank == null ? "error" : rank.trim();
		} catch (Exception e) {
			return "error";
		}
	}
}
