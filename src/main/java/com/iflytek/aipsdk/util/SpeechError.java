/*
 * Wraps an SDK error code with a localized message. The int constructor may replace the code, then
 * maps it to a LocaleStrings index through ranges and single codes, followed by a switch that
 * overrides some of them. The Exception constructor takes the exception's text directly.
 */
package com.iflytek.aipsdk.util;

import com.iflytek.aipsdk.locale.LocaleStrings;
import com.iflytek.log.DebugLogger;

public class SpeechError extends Exception {
	private int mErrorCode = 0;
	private String errorMessage = "";

	public SpeechError(int errorCode) {
		mErrorCode = errorCode;
		DebugLogger.debug("--SpeechError--", "errorCode : " +errorCode);
		// Codes below 531 are stored as 20003, but the branch below still tests the original
		// errorCode. For example, errorCode 100 is stored as 20003, takes the first branch,
		// matches nothing there and ends with index 3.
		if(mErrorCode < 531)
			mErrorCode = 20003;
		
		int nameId = 7;
		
		// Checks run top to bottom and the first match wins. Codes no branch assigns, such as
		// 10106, 10107, 10124 and 20012, keep index 7.
		if(errorCode < 20001){
			if (mErrorCode == 10118)
				nameId = 11;
			else if(10106 == mErrorCode ||
					10107 == mErrorCode ||
					10124 == mErrorCode){
				 DebugLogger
				.error("AIPSDK", "["
						+ Thread.currentThread().getName()
						+ "][SpeechError][SpeechError] [Line "
						+ Thread.currentThread().getStackTrace()[2]
						.getLineNumber() + "] sdk errorcode" + mErrorCode);
			}
			else if(mErrorCode == 10110)
				nameId = 32;
			else if(mErrorCode == 10111)
				nameId = 28;
			else if(mErrorCode >= 10200 && mErrorCode < 10300)
				nameId = 3;
			else if (mErrorCode == 10114)
				nameId = 2;
			else if (mErrorCode == 10117 || mErrorCode == 10101)
				nameId = 16;
			else if (mErrorCode == 10113)
				nameId = 17;
			else if (mErrorCode == 10116)
				nameId = 65;
			else if (mErrorCode == 10121)
				nameId = 66;
			else if (mErrorCode >= 10400 && mErrorCode <= 10407)
				nameId = 18;
			else if (mErrorCode >= 11000 && mErrorCode < 11099) {
				// Within 11000 to 11098, only 11005 and 11006 have their own index, and the rest
				// share 18.
				if (mErrorCode == 11005)
					nameId = 23;
				else if (mErrorCode == 11006)
					nameId = 24;
				else
					nameId = 18;
			}
			else if (mErrorCode == 10129)
				nameId = 19;
			else if (mErrorCode == 10109)
				nameId = 20;
			else if (mErrorCode == 10702)
				nameId = 21;
			else if (mErrorCode >= 10500 && mErrorCode < 10600)
				nameId = 22;
			else if (mErrorCode >= 11200 && mErrorCode <= 11250)
				nameId = 25;
			else if (mErrorCode >= 14000 && mErrorCode <= 14006
					|| mErrorCode >= 16000 && mErrorCode <= 16006)
				nameId = 31;
			else if (mErrorCode == 11401) {
				nameId = 35;
			} else if (mErrorCode == 11402) {
				nameId = 36;
			} else if (mErrorCode == 11403) {
				nameId = 37;
			} else if (mErrorCode == 11404) {
				nameId = 38;
			} else if (mErrorCode == 11405) {
				nameId = 39;
			} else if (mErrorCode == 11406) {
				nameId = 40;
			} else if (mErrorCode == 11407) {
				nameId = 41;
			} else if (mErrorCode == 11408) {
				nameId = 42;
			} else if (mErrorCode == 11501) {
				nameId = 67;
			} else if (mErrorCode == 11502) {
				nameId = 65;
			} else if (mErrorCode == 11503) {
				nameId = 19;
			} else {
				nameId = 3;
			}
		} else if (mErrorCode >= 30000) {
			nameId = 3;
		} else if (mErrorCode == 20001 || mErrorCode == 10204) {
			nameId = 1;
		} else if (mErrorCode == 20002) {
			nameId = 2;
		} else if (mErrorCode == 20003) {
			nameId = 3;
		} else if (mErrorCode == 20004) {
			nameId = 5;
		} else if (mErrorCode == 20005) {
			nameId = 10;
		} else if (mErrorCode == 20006) {
			nameId = 9;
		} else if (mErrorCode == 20007) {
			nameId = 12;
		} else if (mErrorCode == 20008) {
			nameId = 11;
		} else if (mErrorCode == 20009) {
			nameId = 13;
		} else if (mErrorCode == 20010) {
			nameId = 14;
		} else if (mErrorCode != 20012) {
			// 20012 keeps the default message
			if (mErrorCode == 21003)
				nameId = 28;
			else
				nameId = (mErrorCode != 21002 && mErrorCode != 21001) ? 30 : 29;
		}
		
		// tts error codes override the mapping above
		switch (mErrorCode) {
			// Runs after every branch, so codes in 11600 to 11610 and 11700 to 11711 that have a
			// case replace the 3 they got above. For example, 11600 ends as 55.
			case 11600:
				nameId = 55;
				break;
			case 11601:
				nameId = 56;
				break;
			case 11602:
				nameId = 57;
				break;
			case 11603:
				nameId = 58;
				break;
			case 11604:
				nameId = 59;
				break;
			case 11605:
				nameId = 60;
				break;
			case 11606:
				nameId = 61;
				break;
			case 11607:
				nameId = 62;
				break;
			case 11608:
				nameId = 63;
				break;
			case 11610:
				nameId = 64;
				break;
	
			case 11700:
				nameId = 43;
				break;
			case 11701:
				nameId = 44;
				break;
			case 11702:
				nameId = 45;
				break;
			case 11703:
				nameId = 46;
				break;
			case 11704:
				nameId = 47;
				break;
			case 11705:
				nameId = 48;
				break;
			case 11706:
				nameId = 49;
				break;
	
			case 11707:
				nameId = 50;
				break;
			case 11708:
				nameId = 51;
				break;
			case 11709:
				nameId = 52;
				break;
			case 11710:
				nameId = 53;
				break;
			case 11711:
				nameId = 54;
				break;
		}
		
		// The chosen index selects the message. getErrorCode returns the stored code, not the
		// original argument.
		errorMessage = LocaleStrings.getString(nameId);
		
	}

	public SpeechError(Exception e) {
		// Uses the fixed code 20999 and the exception's toString as the message, with no index
		// lookup.
		mErrorCode = 20999;
		errorMessage = e.toString();
	}
	
	@Override
	public String toString() {
		return formatMessage(true);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * With the prefix, message M and code 20003 become M.(P:20003), where P is LocaleStrings entry
	 * 0 or empty; without it only M is returned.
	 */
	public String formatMessage(boolean withPrefix) {
		String msg = errorMessage;
		if (withPrefix) {
			msg +=".";
			msg +="(";
			String prefix = LocaleStrings.getStringOrEmpty(0);
			msg += prefix +":";
			msg += (mErrorCode + ")");
		}
		return msg;
	}
}
