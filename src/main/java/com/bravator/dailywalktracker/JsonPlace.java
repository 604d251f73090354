/*
 * Fetches place suggestions for typed text from the places autocomplete web service. The text is
 * URL-encoded, the JSON reply is read whole, and each prediction's "description" is collected. Any
 * exception is printed and caught, and the list gathered so far is returned.
 */
package com.bravator.dailywalktracker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Place suggestions from the places autocomplete web service.
 */
public class JsonPlace {

	/** The descriptions of the places that match the input; empty on any failure. */
	public static ArrayList<String> autocomplete(String input) {
		ArrayList<String> resultList = new ArrayList<String>();
		HttpURLConnection conn = null;
		try {
			// URLEncoder turns spaces into "+" and escapes other reserved characters; a null input
			// throws here and yields an empty list.
			URL url = new URL("http://maps.googleapis.com/maps/api/place/autocomplete/json?input="
					+ URLEncoder.encode(input, "UTF-8") + "&sensor=false");
			conn = (HttpURLConnection) url.openConnection();
			// A blocking network read; Android forbids it on the main thread, so callers run it on
			// a background thread, such as a Filter's worker.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder json = new StringBuilder();
			String line;
			// Lines are joined without separators, which leaves the JSON meaning unchanged.
			while ((line = reader.readLine()) != null)
				json.append(line);
			reader.close();
			JSONArray predictions = new JSONObject(json.toString()).getJSONArray("predictions");
			for (int i = 0; i < predictions.length(); i++)
				resultList.add(predictions.getJSONObject(i).getString("description"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block releases the connection on both the success and the failure path.
			if (conn != null)
				conn.disconnect();
		}
		return resultList;
	}
}
