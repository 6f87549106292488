/*
 * Pulls single fields out of a JSON object string: result and sid as strings, pgs as an int. Each
 * method returns its default, "" or 0, for null or empty input, malformed JSON or a missing key,
 * because every exception is caught and printed.
 */
package pingan.speech.audio;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResultParser {

	public static String parseResult(String json){
		String result = "";
		
		try {
			if(!json.equals("")){
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);
				result = joResult.getString("result");
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	public static String parseSid(String json){
		String result = "";

		try {
			if(!json.equals("")){
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);
				result = joResult.getString("sid");
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		return result;
	}
	public static int parsePgs(String json){
		int pgs = 0;

		try {
			if(!json.equals("")){
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);
			    pgs = joResult.getInt("pgs");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return pgs;
	}
}
