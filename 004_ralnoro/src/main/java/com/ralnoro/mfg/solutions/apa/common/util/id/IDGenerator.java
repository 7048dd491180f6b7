/*
 * Produces IDs from the current time in base 36, uppercased, optionally after a caller prefix. A
 * static lock serializes callers, and the last ID issued is kept so that a clock value equal to it
 * is waited out in 10 ms sleeps until the time changes. Consecutive calls within one class loader
 * therefore get distinct IDs. main calls the generator 100 times and throws if two consecutive IDs
 * match.
 */
package com.ralnoro.mfg.solutions.apa.common.util.id;

public class IDGenerator
{
    private static final int TEST_LOOPS = 100;
    private static final int BASE = 36;
    private static final int SLEEPDURATION = 10;

    private static Object lock = new Object();

    public static final void main(String[] args)
    {
    	long start = System.currentTimeMillis();
    	
    	String il_LastTimeStamp = "";
    	String sUniqueIDStamp = "";
    	
    	for (int i = 0; i < TEST_LOOPS;i++)
    	{
    		System.out.print(".");
    		sUniqueIDStamp = generateUniqueID();
    		if (sUniqueIDStamp.equalsIgnoreCase(il_LastTimeStamp))
    		{
    			throw new IllegalStateException("Failed to generate a unique ID");
    		}

    		il_LastTimeStamp = sUniqueIDStamp;
    	}
    	
    	long end = System.currentTimeMillis();
      
    	System.out.println("");
    }

    /**
     * This class should never need to be instantiated, so it's constructor is protected.
     */
    protected IDGenerator()
    {
    }

    /**
     * Read and written only inside getNextUniqueTimestampString, which runs solely while lock is
     * held.
     */
    private static String _lastUniqueId = "";

    
	// To force uniqueness, the prefix can be supplied by the caller, which will have its own mechanism to ensure uniqueness
    public static String generateUniqueID()
    {
    	return generateUniqueID(null);
    }
    
    public static String generateUniqueID(String prefix)
    {
    	synchronized (lock)
        {
               String baseUniqueId = getNextUniqueTimestampString();

               StringBuffer sb = new StringBuffer();
               if (prefix != null)
	               sb.append(prefix);
               sb.append(baseUniqueId);

               return sb.toString();
        }
    }

    private static String getNextUniqueTimestampString()
    {
		String uniqueIdTest = null;

		boolean keepGoing = true;
		long currTimestamp = System.currentTimeMillis();
		while (keepGoing)
		{
			// For example a timestamp of 1000 ms becomes RS, since 1000 = 27*36 + 28 and digits
			// past 9 run A=10 onward.
			uniqueIdTest = Long.toString(currTimestamp, BASE).toUpperCase();

			if (uniqueIdTest.equalsIgnoreCase(_lastUniqueId))
			{
		               // An interrupt is swallowed and the loop re-reads the clock, so the method
		               // still returns only a new value.
		               try
		               {
		                      Thread.sleep(SLEEPDURATION);	// # of millis
		               }
		               catch (InterruptedException ignore) {}

		               // Up the current timestamp
		               currTimestamp = System.currentTimeMillis();
			}
			else
			{
				keepGoing = false;
			}
		}

		_lastUniqueId = new String(uniqueIdTest);
		return uniqueIdTest;
    }

}
