/*
 * Lazily created singleton that forwards FIND_MODEL notifications to registered listeners. notify
 * checks the key and casts the value to an object array. When the array holds eight Doubles,
 * occurrences come from index 0, position from 1–6 and score from 7; any other length sends zeros
 * and an empty position. Each listener gets its own copies, delivered while the listener set's
 * lock is held.
 */
package com.albevan.vision.notification;

import com.albevan.NotificationService.Subscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FindModelSubscriber implements Subscriber
{
	private final static String FIND_MODEL_KEY = "FIND_MODEL";
	
	private static FindModelSubscriber instance = null;
	
	private final Set<FindModelListener> listeners;
	
	public static FindModelSubscriber getInstance()
	{
		if(instance == null) instance = new FindModelSubscriber();
		
		return instance;
	}
	
	private FindModelSubscriber()
	{
		listeners = new HashSet<FindModelListener>();
	}
	
	public void addListener(FindModelListener listener)
	{
		synchronized(listeners) { listeners.add(listener); }
	}
	
	public <T> void notify(String key, T value)
	{
		if(key.equals(FIND_MODEL_KEY))
		{
			// A value that is not an Object array fails here with a ClassCastException.
			notify((Object[])value);
		}
	}
	
	private void notify(Object[] response)
	{
		Double score = 0.0;
		Double occurences = 0.0;
		List<Double> position = new ArrayList<Double>();
		
		if(response.length == 8)
		{
			occurences = (Double)response[0];
			
			for(int i = 1; i < 7; ++i) position.add((Double)response[i]);
	
			score = (Double)response[7];
		}
		
		synchronized(listeners)
		{
			for( FindModelListener listener : listeners)
			{
				listener.modelFound(new Double(score), new Double(occurences), new ArrayList<Double>(position));
			}
		}
	}

}
