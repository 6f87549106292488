/*
 * Callback that receives each result string, flagged when it is the last one.
 */
package pingan.speech.audio;

public interface ResultListener {
  /**
   * 返回结果
   * **/
  public void onDone(boolean isLastOne, String result);
}
