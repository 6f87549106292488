/*
 * Callbacks for a result with code, sid and response headers, for progress with total and volume,
 * and for stop.
 */
package pingan.speech.audio;

import java.util.List;
import java.util.Map;

public interface RecognizeListener {
  /**
   * 返回结果
   * **/
  public void onResult(int code,String sid,Map<String, List<String>> respondHeads);

  public void onProgress(long total, double volume);

  public void onStop();
}
