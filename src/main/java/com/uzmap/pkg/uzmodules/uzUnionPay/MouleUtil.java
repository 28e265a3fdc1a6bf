package com.uzmap.pkg.uzmodules.uzUnionPay;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers a script call with {"status": true|false, ...entries of the map}. The short forms pass
 * delete false, so the callback stays.
 */
public class MouleUtil {

	private MouleUtil() {
	}

	public static void succes(UZModuleContext ctx, HashMap<String, Object> map, boolean delete) {
		ctx.success(toJson(true, map), delete);
	}

	public static void succes(UZModuleContext ctx) {
		succes(ctx, null, false);
	}

	/** ret carries the status and the entries; err carries the entries alone. */
	public static void error(UZModuleContext ctx, HashMap<String, Object> map, boolean delete) {
		ctx.error(toJson(false, map), toJson(null, map), delete);
	}

	public static void error(UZModuleContext ctx, HashMap<String, Object> map) {
		error(ctx, map, false);
	}

	/** A null status leaves "status" out; a null map adds no entries. */
	private static JSONObject toJson(Boolean status, HashMap<String, Object> map) {
		JSONObject json = new JSONObject();
		try {
			if (map != null) {
				for (Map.Entry<String, Object> e : map.entrySet()) {
					json.put(e.getKey(), e.getValue());
				}
			}
			if (status != null) {
				json.put("status", status.booleanValue());
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
