/*
 * Static lookups from a numeric device reference, such as 532601, to a device name, a config file
 * name, a filter count and feature flags. The methods share no state, and REF_532601 is the only
 * reference they treat specially.
 */
package avant6;

public class Variantes
{
	//Referencias
	public static final int REF_532601 = 532601;

	public static final int DEFAULT_REF = 5326;
	public static final int DEFAULT_REF_VAR = 532601;
	public static final int DEFAULT_REF_AVANT6 = 5326;
	public static final int DEFAULT_REF_VAR_AVANT6 = 532601;

		
	public static String getVarName(int ref_var)
	{
		String name = "";	
		
		return name;
	}
	
	
	public static String getDeviceName(int ref_var)
	{
		String name;
	
		switch (ref_var)
		{
		
		case REF_532601:
			name = "AVANT 6";
			break;
		
		default:
			name = "INVALID REFERENCE";
			break;	
		}

		return name;
	}
	

	/**
	 * Retorna si la referencia es soportada en el programa o no
	 * @param ref_var
	 * @return true si se soporta la referencia introducida y false en caso de no soportarse
	 */
	public static boolean isSupported(int ref_var) 
	{
		boolean supported = false;

		// Only 532601 passes; 5326, the value of DEFAULT_REF, is rejected.
		switch (ref_var)
		{
		
		case REF_532601:
			supported = true;
			break;
		
		default:
			supported = false;
			break;	
		}

		return supported;
	}
	
	
	/**
	 * Returns false for any reference, as hasTuner does.
	 */
	public static boolean hasSatelite(int ref_var)
	{
		boolean satelite = false;

		return satelite;
	}
	
	public static boolean hasTuner(int ref_var)
	{
		boolean tuner = false;

		return tuner;
	}
	
	public static String getConfigFile(int ref_var)
	{
		String name;
	
		switch (ref_var)
		{
		
		case REF_532601:
			name = "config_532601.xml";
			break;
		
		default:
			// Other references follow the same pattern, e.g. 5326 gives config_5326.xml.
			name = "config_" + String.valueOf(ref_var) + ".xml";
			break;	
		}

		return name;
	}

	
	/**
	 * Both branches give 20, so every reference gets 20 filters.
	 */
	public static int getNumFilters(int ref_var)
	{
		int num_filters = 32;
		
		switch (ref_var)
		{
		
		case REF_532601:
			num_filters = 20;
			break;
		
		default:
			num_filters = 20;
			break;	
		}

		return num_filters;
	}
	
}
