package avant9;

/**
 * Static console logging. d and e print the same way: a millisecond timestamp in brackets, then
 * tag and message.
 */
public final class Log {
	
	private Log() {
	}
	
	/**
     * Default Debug message
     * @param tag Class Name
     * @param msg Debug message
     */
    static public void d(String tag,String msg) {
    	System.out.println ("["+ System.currentTimeMillis() + "]"+ tag+ " " + msg);
       
    }
    static public void e(String tag,String msg){
   	System.out.println ("["+ System.currentTimeMillis() + "]"+ tag+ " " + msg);

    }
}
