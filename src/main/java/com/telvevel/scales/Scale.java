/*
 * Abstract base for a device reached at a string address and known by an integer id, holding a
 * Query object that records which query type is pending and whether one is running. All Query
 * state sits behind one lock: a request method marks a query as needed, and the query is cleared
 * with clearQueryFlag and bracketed by setInQuery(true) and setInQuery(false), during which
 * another thread may interrupt it. Subclasses supply equality, an id string and sending.
 */
package com.telvevel.scales;

public abstract class Scale {

	public final class Query {

		public static final int QUERY_TYPE_NONE = -1;
		public static final int QUERY_TYPE_SHORT = 0;
		public static final int QUERY_TYPE_CAL_TABLE = 1;
		public static final int QUERY_TYPE_LONG = 2;
		public static final int QUERY_TYPE_FULL = 3;

		private int needsQuery = QUERY_TYPE_NONE;
		private int queryType = QUERY_TYPE_LONG;

		private boolean inQuery;
		private boolean queryComplete;
		private boolean interrupted = false;
		
		private final Object queryLock = new Object();

		/**
		 * Reading the interrupt flag also clears it, so each interrupt is reported to only one
		 * caller.
		 */
		public boolean isInterrupted() {
			synchronized (queryLock) {
				boolean prevValue = interrupted;
				interrupted = false;
				return prevValue;
			}
		}

		public boolean isQueryComplete() {
			synchronized (queryLock) {
				return queryComplete;
			}
		}

		/**
		 * An interrupt is recorded only while a query is marked as running; calls at other times
		 * are dropped.
		 */
		public void interruptQuery() {
			synchronized (queryLock) {
				if (inQuery) {
					interrupted = true;
				}
			}
		}

		public void clearQueryFlag() {
			synchronized (queryLock) {
				needsQuery = QUERY_TYPE_NONE;
			}
		}

		/**
		 * needsQuery holds the requested type or QUERY_TYPE_NONE (-1), and every real type is 0 or
		 * more, so any request counts.
		 */
		public boolean needsQuery() {
			synchronized (queryLock) {
				return needsQuery > QUERY_TYPE_NONE;
			}
		}

		public void reQuery() {
			synchronized (queryLock) {
				needsQuery = QUERY_TYPE_LONG;
				queryType = QUERY_TYPE_LONG;
				queryComplete = false;
			}
		}

		public void shortQuery() {
			synchronized (queryLock) {
				needsQuery = QUERY_TYPE_SHORT;
				queryType = QUERY_TYPE_SHORT;
				queryComplete = false;
			}
		}

		public void fullQuery() {
			synchronized (queryLock) {
				needsQuery = QUERY_TYPE_FULL;
				queryType = QUERY_TYPE_FULL;
				queryComplete = false;
			}
		}

		public void calTableQuery() {
			synchronized (queryLock) {
				needsQuery = QUERY_TYPE_CAL_TABLE;
				queryType = QUERY_TYPE_CAL_TABLE;
				queryComplete = false;
			}
		}

		public int queryType() {
			synchronized (queryLock) {
				return queryType;
			}
		}

		public void setQueryType(int type) {
			synchronized (queryLock) {
				queryType = type;
			}
		}

		public boolean isInQuery() {
			synchronized (queryLock) {
				return inQuery;
			}
		}

		/**
		 * Entering a query clears completion and leaving one sets it, so isQueryComplete turns
		 * true only after setInQuery(false).
		 */
		public void setInQuery(boolean inQuery) {
			synchronized (queryLock) {
				this.inQuery = inQuery;
				this.queryComplete = !inQuery;
			}
		}

		/**
		 * QUERY_TYPE_NONE or any unknown value matches no case and changes nothing.
		 */
		public void reQuery(int type) {
			switch (type) {
			case QUERY_TYPE_SHORT:
				shortQuery();
				break;
			case QUERY_TYPE_LONG:
				reQuery();
				break;
			case QUERY_TYPE_CAL_TABLE:
				calTableQuery();
				break;
			case QUERY_TYPE_FULL:
				fullQuery();
				break;
			}
		}
	}

	private final String address;
	public Query query = new Query();
	public boolean recentlyResponded;
	public long timeLastResponded;
	/**
	 * ScaleMap reads this directly as its inner map key; changing it with setDeviceId after
	 * addScale leaves the scale under its old key.
	 */
	protected int deviceId;
	private boolean profileDevice;

	public Scale(String address, int id) {
		this.address = address;
		this.deviceId = id;
	}

	@Override
	public abstract boolean equals(Object o);

	public int getDeviceId() {
		return deviceId;
	}

	public abstract String getDeviceIdString();

	public void setDeviceId(int newId) {
		deviceId = newId;
	}

	public abstract void sendString(String s);

	public String getAddress() {
		return address;
	}

	public boolean isProfileDevice() {
		return profileDevice;
	}

	public void setProfileDevice(boolean profileDevice) {
		this.profileDevice = profileDevice;
	}
}
