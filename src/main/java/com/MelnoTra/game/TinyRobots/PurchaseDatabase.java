/*
 * Keeps the purchase history in SQLite. history holds one row per order with its state's ordinal,
 * and purchased is rebuilt from it on each record call. The tables are created on construction if
 * they are absent.
 */
package com.MelnoTra.game.TinyRobots;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The purchase database: every order the market reported, and per product the quantity owned
 * (column _id holds the product id).
 */
public class PurchaseDatabase
{
	private final SQLiteDatabase db;
	
	public PurchaseDatabase(Context context)
	{
		db = context.openOrCreateDatabase("purchase.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS history (_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, purchaseTime INTEGER, developerPayload TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS purchased (_id TEXT PRIMARY KEY, quantity INTEGER)");
	}
	
	public Cursor queryItems()
	{
		return db.rawQuery("SELECT _id, quantity FROM purchased", null);
	}
	
	/**
	 * Stores the order's latest state and returns how many purchased orders the product now has.
	 */
	public synchronized int record(String orderId, String productId, PurchaseState purchaseState, long purchaseTime, String developerPayload)
	{
		// INSERT OR REPLACE is keyed on orderId, so a repeated notice for an order overwrites its
		// state instead of adding a row.
		db.execSQL("INSERT OR REPLACE INTO history VALUES (?, ?, ?, ?, ?)",
				new Object[] { orderId, purchaseState.ordinal(), productId, purchaseTime, developerPayload });
		Cursor count = db.rawQuery("SELECT COUNT(*) FROM history WHERE productId = ? AND state = ?",
				new String[] { productId, String.valueOf(PurchaseState.PURCHASED.ordinal()) });
		count.moveToFirst();
		int quantity = count.getInt(0);
		count.close();
		// With no purchased orders left, the product's row is removed; for example, an order
		// moving from PURCHASED to another state lowers the count by one.
		if(quantity == 0)
		{
			db.execSQL("DELETE FROM purchased WHERE _id = ?", new Object[] { productId });
		}
		else
		{
			db.execSQL("INSERT OR REPLACE INTO purchased VALUES (?, ?)", new Object[] { productId, quantity });
		}
		return quantity;
	}
	
	public void close()
	{
		db.close();
	}
}
