/*
 * Holds the details of one click on a page element under the event name "bav2b_click" and
 * serializes them once into a JSON string kept in the inherited field O00oo0o.
 */
package app.analytics.internal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementClickEvent extends com.bytedance.bdtracker.OOO0_2 {
	public String pageKey;
	public String pageTitle;
	public String elementPath;
	public String elementId;
	public String elementType;
	public ArrayList texts;
	public ArrayList positions;
	public int elementWidth;
	public int elementHeight;
	public int touchX;
	public int touchY;

	public ElementClickEvent(String pageKey, String pageTitle, String elementPath, String elementId, String elementType, int elementWidth, int elementHeight, int touchX, int touchY, ArrayList texts, ArrayList positions) {
		super(null, "bav2b_click", true, null);
		this.pageKey = pageKey;
		this.pageTitle = pageTitle;
		this.elementPath = elementPath;
		this.elementId = elementId;
		this.elementType = elementType;
		this.texts = texts;
		this.positions = positions;
		this.elementWidth = elementWidth;
		this.elementHeight = elementHeight;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void o0Oo() throws JSONException {
		// Build the JSON payload only once
		if (O00oo0o == null) {
			JSONObject json = new JSONObject();
			json.put("element_path", elementPath);
			json.put("page_key", pageKey);

			// Positions and texts are added only when non-empty, so a click with no texts simply
			// has no "texts" key.
			if (positions != null && positions.size() > 0) {
				JSONArray jsonArray = new JSONArray(positions);
				json.put("positions", jsonArray);
			}
			if (texts != null && texts.size() > 0) {
				JSONArray jsonArray = new JSONArray(texts);
				json.put("texts", jsonArray);
			}

			json.put("element_width", elementWidth);
			json.put("element_height", elementHeight);
			json.put("touch_x", touchX);
			json.put("touch_y", touchY);
			// JSONObject.put with a null string removes the key, so a missing title, id or type is
			// left out rather than written as null.
			json.put("page_title", pageTitle);
			json.put("element_id", elementId);
			json.put("element_type", elementType);
			// Because later calls return early, changing any field after the first o0Oo call does
			// not alter the stored payload.
			O00oo0o = json.toString();
		}
	}
}
