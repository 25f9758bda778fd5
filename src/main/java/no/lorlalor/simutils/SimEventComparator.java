/*
 * Orders events by time, then by ID, so events with equal times run in creation order.
 */
package no.lorlalor.simutils;

import java.util.Comparator;

/**
 * Comparing two simulation events
 */

public class SimEventComparator implements Comparator<SimEvent>
{

	public int compare(SimEvent obj1, SimEvent obj2)
	{
		double t1 = obj1.getEventTime();
		double t2 = obj2.getEventTime();
		
		if (t1 < t2)
		{
			return -1;
		}
		else if (t1 > t2)
		{
			return 1;
		}
		else
		{
			long id1 = obj1.getEventID();
			long id2 = obj2.getEventID();
			
			if (id1 < id2)
			{
				return -1;
			}
			else if (id1 > id2)
			{
				return 1;
			}
			else
			{
				// Only identical IDs give zero, and a TreeSet treats those as the same element.
				return 0; 
			}
		}
	}

}
