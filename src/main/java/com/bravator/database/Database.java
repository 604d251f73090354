/*
 * Stores recorded walks in one SQLite table, "mapwalk", and reads them back. Construction opens a
 * writable database through the inner helper, which creates the table on first use and drops and
 * recreates it when the version constant rises. addRoute writes one Route per row, and the two
 * query methods return Cursors filtered by the date column. Every method after construction works
 * on the same db handle, so close() ends them until open() is called again.
 */
package com.bravator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bravator.bean.Route;

/* 
 *This class represents the database of recorded walks
 */
public class Database {
	
	/**
	 * Column names, shared with callers that read Cursor columns by name.
	 */
	public static final String ROWID = "walk_id";
	public static final String AVG_PACE = "avg_pace";
	public static final String TIME_DURATION = "time";
	public static final String DISTANCE = "distance";
	public static final String CAL_BURNED = "calory";
	
	
	public static final String WALK_TYPE = "type";
	public static final String NAME = "route_name";
	public static final String DATE = "date";
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String LATLONG = "latlong";
	public static final String ELAT = "elat";
	public static final String ELON = "elong";
	public static final String SLAT = "slat";
	public static final String SLONG = "slong";
	public static final String ROUTE = "route";
	public static final String ICON = "image";
	
	/**
	 * Raising DATABASE_VERSION makes the helper run onUpgrade, which discards all stored walks.
	 */
	private static final String DATABASE_NAME = "track_my_walk.db";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_MAPWALK = "mapwalk";
	
	
	/**
	 * walk_id is assigned by SQLite on insert, so addRoute never sets it; only the REAL columns
	 * and date and image may be left null.
	 */
	public static final String CREATE_MAPWALK_TABLE_SQL =
		    "CREATE TABLE " + TABLE_MAPWALK + " (" +
		    ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		    WALK_TYPE + " TEXT NOT NULL, " +
		    NAME + " TEXT NOT NULL, " +
		    DATE + " DATETIME, " +
		    START_TIME + " TEXT NOT NULL, " +
		    END_TIME + " TEXT NOT NULL, " +
		    ROUTE + " TEXT NOT NULL, " +
		    ICON + " TEXT, "+
		    TIME_DURATION + " REAL, " +
		    DISTANCE + " REAL, " +
		    AVG_PACE + " REAL, " +
		    CAL_BURNED + " REAL " +
		    ") ";


	private static final String DROP_MAPWALK_TABLE_SQL =
	    "DROP TABLE " + TABLE_MAPWALK;
   
    
    private Context con;
    private MapWalkDBHelper nDBHelper;
    private SQLiteDatabase db;
    

    /**
     * Opens the database at once, so the first construction on a device runs onCreate and builds
     * the table before any call returns.
     */
    public Database(Context con) {

        this.con = con;
   nDBHelper = new MapWalkDBHelper(con);
    db = nDBHelper.getWritableDatabase();
   
    }

    /**
     * Inner (non-static) class, so it can only be created through a Database instance.
     */
    public class MapWalkDBHelper extends SQLiteOpenHelper {

        public MapWalkDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	Log.w(Database.class.getName(),CREATE_MAPWALK_TABLE_SQL);
        	db.execSQL(CREATE_MAPWALK_TABLE_SQL);
        	System.out.println("TABLE CREATED");
        }

        /**
         * Keeps no old rows: the table is dropped and rebuilt empty through onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	Log.w(Database.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");

            db.execSQL(DROP_MAPWALK_TABLE_SQL);
            onCreate(db);
        }
    }
    
    /**
     * Skips the call when no handle was ever obtained.
     */
    public void close() {
        if(db!=null)
    	db.close();
    }


    /**
     * Builds a new helper and handle, and returns this so a call can be chained onto it.
     */
    public Database open() throws SQLException {
        nDBHelper = new MapWalkDBHelper(con);
        db = nDBHelper.getWritableDatabase();
    
         return this;
    
    }

    
	/**
	 * Maps each Route getter to its column; a null value for a NOT NULL column (type, name, route,
	 * start or end time) makes the insert fail.
	 */
	public void addRoute(Route route)
	{
		ContentValues values = new ContentValues();
		values.put(WALK_TYPE, route.getType());
		values.put(NAME,route.getName());
		values.put(ROUTE,route.getRoute());
		values.put(DATE,route.getDate());
		values.put(START_TIME,route.getStartTime());
		values.put(END_TIME,route.getEndTime());
		values.put(ICON,route.getIcon());
		values.put(TIME_DURATION,route.gettimeDuration());
		values.put(DISTANCE,route.getDistance());
		values.put(AVG_PACE,route.getAvgpace());
		values.put(CAL_BURNED,route.getCalory());
		
		// The new row id or failure result returned by insert is discarded.
		db.insert(TABLE_MAPWALK, null, values);
		System.out.println("WType:"+route.getType()+"\t"+" Route:"+route.getName()+"\t"+" date:"+route.getDate()+"\t"+" Stime:"+route.getStartTime()+"\t"+" eTime:"+route.getEndTime()+"tDuration:"+route.gettimeDuration());
		System.out.println("successful insert record in db");
		
	}
	
	/**
	 * Matches the date text exactly, so the argument must be in the same format as the stored
	 * value; the caller owns and closes the Cursor.
	 */
	public Cursor getCurrentDateRoute(String date)//Get Today's routes
	{
		Cursor mCursor =
				db.query(TABLE_MAPWALK, null, DATE + " = ?", new String[]{date}, null, null, null);
				return mCursor;
	}
	public Cursor getMyRoute(String date)
	{
		System.out.println("passed Date:"+date);
		// strftime reduces each stored date to year and month, so the argument must look like that
		// output, a four-digit year, a dash and a two-digit month; rows whose date SQLite can't
		// parse give null and never match.
		String query= "strftime('%Y-%m',date)=?";//Get routes of enter month
		Cursor mCursor =db.query(TABLE_MAPWALK, null, query , new String[]{date}, null, null,null);
			return mCursor;
	}
    /**
     * Every row with that start time is removed.
     */
    public void delete_byStartTime (String startTime)
    {
		db.delete(TABLE_MAPWALK, START_TIME+"=?",new String[]{startTime});  
    	
	}
    /**
     * Passing a null where clause removes every row; the return value is how many were deleted.
     */
    public  int  deleteAll()
    {
 	  return db.delete(TABLE_MAPWALK, null, null);
    }
}
