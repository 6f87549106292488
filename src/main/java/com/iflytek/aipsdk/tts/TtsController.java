/*
 * Forwards parameters to ParamBase and controls a SpeechSynthesizerImpl. cancelSynthesis stops it
 * only while it is speaking. destroySynthesizer drops the parent link only when destroy succeeds
 * or no synthesizer exists.
 */
package com.iflytek.aipsdk.tts;

import com.iflytek.aipsdk.common.ParamBase;

public class TtsController extends ParamBase{
	private TtsController parent;
	private SpeechSynthesizerImpl synthesizer;
	
	public void cancelSynthesis(){
		if (synthesizer!=null)
			if (synthesizer.isSpeaking())
				synthesizer.stopSpeaking(false);
	}
	
	@Override
	public boolean setParam(String key, String value) {
		return super.setParam(key, value);
	}
	
	public boolean destroySynthesizer() {
		boolean result = true;
		if(synthesizer!=null){
			result = synthesizer.destroy();
		}
		if (result)
			parent = null;
		return result;
	}
}
