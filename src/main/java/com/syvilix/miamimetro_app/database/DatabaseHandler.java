/*
 * Keeps a local SQLite database with two tables. The first holds saved favourites, each a raw JSON
 * response string tagged with a route type and a favourite type. The second caches a bus route
 * list, one text column per field. Write methods insert or delete rows. Read methods walk a cursor
 * and rebuild JSONObject or String lists by column position, so they depend on the column order in
 * onCreate. Each method opens the database through the helper itself, so callers only need the
 * constructor.
 */
package com.syvilix.miamimetro_app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this value makes onUpgrade drop and rebuild both tables, which discards every stored
     * favourite and bus route.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "MiamiDB";

    //Table name
    private static final String TABLE_ROUTE_FAV="route_favorite";
    private static final String TABLE_BUS_ROUTE_LIST="route_bus_route_list";

    //buslist Coulam

    private static final String KEY_BUS_ID = "id_bus";
    private static final String KEY_ROUTE_ID="RouteID";
    private static final String KEY_ROUTESHORT_NAME="RouteShortName";
    private static final String KEY_ROUTE_ALIAS = "RouteAlias";
    private static final String KEY_ROUTE_ALIAS_LONG = "RouteAliasLong";
    private static final String KEY_ROUTE_STOP_ALIAS="RouteStopAlias";
    private static final String KEY_ROUTE_DESCRIPTION="RouteDescription";
    private static final String KEY_ROUTE_COLOR="RouteColor";
    private static final String KEY_BIKE="Bike";
    private static final String KEY_WHEELCHAIR="Wheelchair";
    private static final String KEY_METRORAIL="Metrorail";
    private static final String KEY_AIRPORT="Airport";
    private static final String KEY_SORTORDER="SortOrder";




    // Columns name
    private static final String KEY_ID = "id";
    private static final String KEY_ROUTE_NAME = "route_name";
    private static final String KEY_ROUTE_RESPONSE = "route_response";
    private static final String KEY_ROUTE_TYPE = "route_type";
    private static final String KEY_FAV_TYPE = "fav_type";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        //3rd argument to be passed is CursorFactory instance
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order sets the cursor indexes the readers use: id 0, route_type 1,
        // route_name 2, route_response 3, fav_type 4. INTEGER PRIMARY KEY makes id the rowid, so
        // inserts that omit it get the next number.
        String CREATE_ROUTE_TABLE = "CREATE TABLE " + TABLE_ROUTE_FAV + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                +KEY_ROUTE_TYPE + " TEXT,"
                + KEY_ROUTE_NAME + " TEXT,"
                + KEY_ROUTE_RESPONSE + " TEXT,"

                +KEY_FAV_TYPE+ " TEXT" +
                ")";
        db.execSQL(CREATE_ROUTE_TABLE);


        // Positions run id_bus 0, RouteID 1 through SortOrder 12, and getAllBusRouts reads 1 to 12
        // by number, so adding a column in the middle would shift every field it returns. All
        // fields, SortOrder included, are TEXT, so SQL ordering on them compares strings, putting
        // "10" before "9".
        String CREATE_BUS_ROUTE_TABLE = "CREATE TABLE " + TABLE_BUS_ROUTE_LIST + "("
                + KEY_BUS_ID + " INTEGER PRIMARY KEY,"
                + KEY_ROUTE_ID + " TEXT,"
                + KEY_ROUTESHORT_NAME + " TEXT,"
                +KEY_ROUTE_ALIAS + " TEXT,"
                +KEY_ROUTE_ALIAS_LONG + " TEXT, "

                +KEY_ROUTE_STOP_ALIAS + " TEXT, "
                +KEY_ROUTE_DESCRIPTION+ " TEXT,"
                +KEY_ROUTE_COLOR+ " TEXT," +
                KEY_BIKE + " TEXT,"+
                KEY_WHEELCHAIR + " TEXT,"+
                KEY_METRORAIL + " TEXT,"+
                KEY_AIRPORT + " TEXT,"+
                KEY_SORTORDER + " TEXT "+
                ")";
        db.execSQL(CREATE_BUS_ROUTE_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs because its CREATE TABLE statements have no
        // IF NOT EXISTS and would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE_FAV);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUS_ROUTE_LIST);
        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts a favourite without looking for an existing row, so adding the same name and type
     * twice stores two rows. The response must be JSON text for getAllFavRoutes to read it back.
     */
    public void addRoute(String routeType,String route_name,String response,String favtype) {

       final  SQLiteDatabase db = this.getWritableDatabase();

        try {

            ContentValues values = new ContentValues();
            values.put(KEY_ROUTE_NAME,route_name);
            values.put(KEY_ROUTE_RESPONSE, response);
            values.put(KEY_ROUTE_TYPE, routeType);
            values.put(KEY_FAV_TYPE,favtype);

            // Inserting Row
            db.insert(TABLE_ROUTE_FAV, null, values);
            // After this close, the next call to any method reopens the database through the
            // helper.
            db.close(); // Closing database connection

            Log.e("Route ","Added");
        }
        catch (Exception e)
        {
            // Exceptions are printed and not rethrown, so the caller gets no signal either way.
            e.printStackTrace();
        }
    }

    /**
     * Appends one bus route row. The id argument fills the RouteID text column, while SQLite
     * assigns id_bus, so two calls with the same id make two rows.
     */
    public void addBuse_List(String id,String routeshort_name,String route_alias,String alias_long,String stop_alias,String description,
                             String color,String bike,String Wheelchair,String Metrorail,String Airport,String SortOrde) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ROUTE_ID,id);
        values.put(KEY_ROUTESHORT_NAME, routeshort_name);
        values.put(KEY_ROUTE_ALIAS, route_alias);
        values.put(KEY_ROUTE_ALIAS_LONG, alias_long);
        values.put(KEY_ROUTE_STOP_ALIAS, stop_alias);

        values.put(KEY_ROUTE_DESCRIPTION, description);
        values.put(KEY_ROUTE_COLOR, color);
        values.put(KEY_BIKE, bike);
        values.put(KEY_WHEELCHAIR, Wheelchair);
        values.put(KEY_METRORAIL, Metrorail);

        values.put(KEY_AIRPORT, Airport);
        values.put(KEY_SORTORDER, SortOrde);


        // Inserting Row
        db.insert(TABLE_BUS_ROUTE_LIST, null, values);

    }

    // True if a favourite has both this route name and this favourite type
    public boolean checkRoute(String route_name,String fva_typ) {

        // route_name must not be null, since replace is called on it for this printed line. The
        // queries below use the name unchanged, dashes included.
        System.out.println("route_name for checkRoute isss: " + route_name.replace("-", ""));
        SQLiteDatabase db = this.getReadableDatabase();
        boolean first = false;
        boolean second = false;

        // Matches rows by route name and favourite type together.
        Cursor cursor = db.query(TABLE_ROUTE_FAV, new String[] { KEY_ID,
                                KEY_ROUTE_RESPONSE}, KEY_ROUTE_NAME + "=? and " + KEY_FAV_TYPE + "=?",
                        new String[] {route_name, fva_typ}, null, null, null);

        // Matches any favourite with this type, whatever its name.
        Cursor cursor1 = db.query(TABLE_ROUTE_FAV, new String[] { KEY_ID,
                        KEY_ROUTE_RESPONSE }, KEY_FAV_TYPE + "=?",
                new String[] {fva_typ}, null, null, null);

        if (cursor != null)
        {
            if(cursor.moveToFirst())
                first =  true;
            cursor .close();
        }

        if (cursor1 != null)
        {
            if(cursor1.moveToFirst())
                second =  true;
            cursor1 .close();
        }
        // True only when both queries found a row. For example, a stored name "12" with type "bus"
        // makes checkRoute("12","bus") true, while checkRoute("12","rail") is false.
        return first && second;
    }

    // Deleting single favourite route
    public int deleteRoute(String route_name, String favType) {
        // Returns how many rows were removed, 0 if none matched. Duplicate rows with the same name
        // and type are all removed together.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_ROUTE_FAV, KEY_ROUTE_NAME + " = ? and "+KEY_FAV_TYPE+"=?" ,
                new String[]{route_name.toString(),favType.toString()});
    }


    //delete bus routes

    public void deleteBusRoute( )
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every cached bus route row but keeps the table, so addBuse_List can refill it.
        db.execSQL("delete from "+ TABLE_BUS_ROUTE_LIST);
        db.close();
    }

    // Getting all favourite routes
    public ArrayList<JSONObject> getAllFavRoutes() {

        ArrayList<JSONObject> lstFavRoute = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_ROUTE_FAV;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list

        try
        {
            // moveToFirst is false on an empty table, which yields an empty list rather than null.
            if  (cursor.moveToFirst())
            {
                Log.e("CURSOR IS" , ""+cursor);

                do
                {

                    // Index 3 is route_response in the onCreate column order. A row holding
                    // invalid JSON throws, and the catch below ends the loop, returning only the
                    // rows parsed before it.
                    String strResponse =  cursor.getString(3);
                    JSONObject jObject = new JSONObject(strResponse);

                    lstFavRoute.add(jObject);

                } while (cursor.moveToNext());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        // Placed after the catch so the cursor is released even when parsing stopped early.
        cursor.close();
        return lstFavRoute;
    }

    public ArrayList<String> getAllFavRoutesType() {

        ArrayList<String> lstFavRoute = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_ROUTE_FAV;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list

        try
        {
            if  (cursor.moveToFirst())
            {

                do
                {

                    // Index 1 is route_type, so the list holds one entry per favourite row,
                    // repeated types included.
                    String type =  cursor.getString(1);
                    lstFavRoute.add(type);

                } while (cursor.moveToNext());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        cursor.close();
        return lstFavRoute;
    }

    public ArrayList<JSONObject> getAllBusRouts() {

        // Rows come in whatever order SQLite returns without ORDER BY, so nothing here sorts by
        // SortOrder.
        ArrayList<JSONObject> lstBusRoute = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BUS_ROUTE_LIST;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        try
        {
            if  (cursor.moveToFirst())
            {
                Log.e("CURSOR IS" , ""+cursor);

                do
                {
                    // Keys match the column names. A NULL column gives null from getString, and
                    // JSONObject.put with null leaves that key out of the object.
                    JSONObject object = new JSONObject();
                    object.put("RouteID",cursor.getString(1));
                    object.put("RouteShortName",cursor.getString(2));
                    object.put("RouteAlias",cursor.getString(3));
                    object.put("RouteAliasLong",cursor.getString(4));
                    object.put("RouteStopAlias",cursor.getString(5));
                    object.put("RouteDescription",cursor.getString(6));
                    object.put("RouteColor",cursor.getString(7));
                    object.put("Bike",cursor.getString(8));
                    object.put("Wheelchair",cursor.getString(9));
                    object.put("Metrorail",cursor.getString(10));
                    object.put("Airport",cursor.getString(11));
                    object.put("SortOrder",cursor.getString(12));

                    lstBusRoute.add(object);

                } while (cursor.moveToNext());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        cursor.close();
        return lstBusRoute;
    }


}
