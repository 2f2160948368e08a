/*
 * Static lookup tables keyed by a variant reference number. They answer display names, supported
 * features, config file name, filter count and per-band channel or level limits. Most methods are
 * switches in which the constants that share a branch get the same answer. A reference with no
 * matching case gets a fallback answer: an invalid-reference string, false, 32 filters or a
 * generated file name. The band-limit methods split the references into two groups only:
 * REF_532180 and REF_532181, and every other value.
 */
package calrotor;

public class Variantes {
	
	public static final int REF_532101 = 532101;
	public static final int REF_532111 = 532111;
	public static final int REF_532121 = 532121;
	public static final int REF_532131 = 532131;
	public static final int REF_532132 = 532132;
	public static final int REF_532180 = 532180;
	public static final int REF_532181 = 532181;

	/**
	 * The _CALROTOR pair repeats the values of DEFAULT_REF and DEFAULT_REF_VAR.
	 */
	public static final int DEFAULT_REF = 5321;
	public static final int DEFAULT_REF_VAR = REF_532131;
	public static final int DEFAULT_REF_CALROTOR = 5321;
	public static final int DEFAULT_REF_VAR_CALROTOR = REF_532131;
	
	
	/**
	 * REF_532131 and REF_532132 share a name, as do REF_532180 and REF_532181. Any other value
	 * returns "INVALID REFERENCE".
	 */
	public static String getVarName(int ref_var){
		String name;
		switch(ref_var){
		case REF_532101: name = "BASIC"; break;
		case REF_532111: name = "BASIC \u00b7 SAT"; break;
		case REF_532121: name = "PRO"; break;
		case REF_532131: 
		case REF_532132: name = "PRO \u00b7 SAT"; break;
		case REF_532180: 
		case REF_532181: name = "(Americas Edition)"; break;
		default: name = "INVALID REFERENCE";
		}
		return name;
	}
	
	public static String getDeviceName(int ref_var){
		String name;
		switch(ref_var){
		case REF_532101: 
		case REF_532111: 
		case REF_532121: 
		case REF_532131: 
		case REF_532132: 
		case REF_532180: 
		case REF_532181: name = "AVANT X"; break;
		default: name = "INVALID REFERENCE";
		}
		return name;
	}
	
	public static boolean isSupported(int ref_var){
		boolean supported = false;
		switch(ref_var){
		case REF_532101: 
		case REF_532111: 
		case REF_532121: 
		case REF_532131: 
		case REF_532132: 
		case REF_532180: 
		case REF_532181: supported = true; break;
		default: supported = false;
		}
		return supported;
	}
	
	/**
	 * There is no default branch, so any reference not listed, including REF_532180 and
	 * REF_532181, keeps the initial false.
	 */
	public static boolean hasSatelite(int ref_var){
		boolean satelite = false;
		switch(ref_var){
		case REF_532101: satelite = false; break;
		case REF_532111: satelite = true; break;
		case REF_532121: satelite = false; break;
		case REF_532131:
		case REF_532132: satelite = true; break;
		}
		return satelite;
	}
	
	public static boolean hasCATV(int ref_var){
		boolean catv = false;
		switch(ref_var){
		case REF_532180: 
		case REF_532181: catv = true; break;
		default: catv = false;
		}
		return catv;
	}
	
	/**
	 * As in hasSatelite, REF_532180, REF_532181 and unknown references fall through to false.
	 */
	public static boolean hasTuner(int ref_var){
		boolean tuner = false;
		switch(ref_var){
		case REF_532101: tuner = false; break;
		case REF_532111: tuner = false; break;
		case REF_532121: tuner = true; break;
		case REF_532131:
		case REF_532132: tuner = true; break;
		}
		return tuner;
	}
	
	/**
	 * Known references map onto one of two shared files. Any other value builds its own name, for
	 * example 999 gives "config_999.xml".
	 */
	public static String getConfigFile(int ref_var){
		String name;
		switch(ref_var){
		case REF_532101: 
		case REF_532111: 
		case REF_532121: 
		case REF_532131:
		case REF_532132: name = "config_532131.xml"; break;
		case REF_532180: 
		case REF_532181: name = "config_532180.xml"; break;
		default: name = "config_" + String.valueOf(ref_var) + ".xml"; break;
		}
		return name;		
	}
	
	/**
	 * True for REF_532132 only; every other reference, listed or not, gives false.
	 */
	public static boolean hasAutosearch(int ref_var){
		boolean bAutosearch = false;
		switch(ref_var){
		case REF_532101: 
		case REF_532111: 
		case REF_532121: 
		case REF_532131: bAutosearch = false; break;
		case REF_532132: bAutosearch = true; break;
		}
		return bAutosearch;
	}
	
	/**
	 * REF_532132 is the only reference with 31; every other value, including unknown ones, gives
	 * 32.
	 */
	public static int getNumFilters(int ref_var){
		int num_filters = 32;
		switch(ref_var){
		case REF_532101: 
		case REF_532111: 
		case REF_532121: 
		case REF_532131: 
		case REF_532180: 
		case REF_532181: num_filters = 32; break;
		case REF_532132: num_filters = 31; break;
		default: num_filters = 32;
		}
		return num_filters;
	}
	
	/**
	 * REF_532180 and REF_532181 use VHF 2 to 13 and UHF 14 to 51. Every other value, valid or not,
	 * gets 5 to 12 and 21 to 60.
	 */
	public static byte get_VHF_min(int ref_var){
		
		return (ref_var == REF_532180 || ref_var == REF_532181)? (byte) 2 : (byte) 5;
		
	}

	public static byte get_VHF_max(int ref_var){
		
		return (ref_var == REF_532180 || ref_var == REF_532181)? (byte) 13 : (byte) 12;
		
	}
	
	public static byte get_UHF_min(int ref_var){
		
		return (ref_var == REF_532180 || ref_var == REF_532181)? (byte) 14 : (byte) 21;
		
	}

	public static byte get_UHF_max(int ref_var){
		
		return (ref_var == REF_532180 || ref_var == REF_532181)? (byte) 51 : (byte) 60;
		
	}
	
	public static byte get_UHF_EQ_max(int ref_var){
		
		return (ref_var == REF_532180 || ref_var == REF_532181)? (byte) 8 : (byte) 5;
		
	}
	
	/**
	 * Ignores its argument and returns 31 for every reference.
	 */
	public static byte get_SAT_AT_max(int ref_var){
		
		return 31;
		
	}
	
	public static byte get_SAT_EQ_max(int ref_var){
		
		return (ref_var == REF_532180 || ref_var == REF_532181)? (byte) 20 : (byte) 15;
		
	}
	
	/**
	 * True exactly for REF_532180 and REF_532181, the same pair that selects the alternate limits
	 * above.
	 */
	public static boolean is_LATAM_USA(int ref_var){
		
		return (ref_var == REF_532180 || ref_var == REF_532181)? true : false;
		
	}
	
}
