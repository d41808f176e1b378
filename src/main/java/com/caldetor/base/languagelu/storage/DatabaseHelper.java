package com.caldetor.base.languagelu.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldetor.base.languagelu.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseHelper extends SQLiteOpenHelper 
{
    private static String databaseName = "database.sqlite";
    private static String databaseDirectory = null;
    private static String databasePath = null;
    /**
     * Evaluated at class load while databaseDirectory is still null, so this holds the text
     * "nullold_database.sqlite".
     */
    private static String backupPath = databaseDirectory + "old_" + databaseName;

    private final Context context;  
    private boolean created = false;  
    private boolean upgraded = false;  

    /**
     * The version comes from a resource; raising it triggers onUpgrade and so a fresh copy from
     * assets.
     */
    public DatabaseHelper(Context context) 
    {  
        // calling the parent constructor is critical! never do anything above this line!
        super(context, databaseName, null, context.getResources().getInteger(Strings.databaseVersion));
        // set the database paths
        databaseDirectory = context.getFilesDir() + File.separator + "databases";
        this.context = context;  
        
        databasePath = this.context.getDatabasePath(databaseName).getAbsolutePath();
    }   

    /**
     * Only flags creation; the asset copy happens in initializeDatabase once the helper has
     * finished opening.
     */
    @Override
    public void onCreate(SQLiteDatabase db) 
    {  
        // important to make sure this flag gets set so we can copy our assets database
        this.created = true;
    } 

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {  
        // if we change the database version number we'll want to copy our assets database to be sure
        this.upgraded = true;
    }  

    @Override
    public void onOpen(SQLiteDatabase db) 
    {
        super.onOpen(db);
    }
    
    /**  
     * Copies the database from the local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.  
     */  
    private void copyDatabaseFromAssets() throws IOException 
    {          
        // Closed first so the file is not held open while overwritten.
        close();
        // Open your local db as the input stream  
        InputStream myInput = context.getAssets().open(databaseName);  
        // Open the empty db as the output stream  
        OutputStream myOutput = new FileOutputStream(databasePath);
        // transfer bytes from the input file to the output file 
        copy(myInput, myOutput);
        myOutput.close();
        myInput.close();

        // re-open database and we're finished
        getWritableDatabase().close();  
    }

    /**
     * Must be called before the DAOs query: a newly created or upgraded file is replaced with the
     * asset database, and any local changes are lost on upgrade.
     */
    public void initializeDatabase(){
        // this actually creates/upgrades database file on disk
        getWritableDatabase();

        if (this.created) try {
            this.copyDatabaseFromAssets();
        } catch(IOException e) {
            // Error rather than Exception so ordinary catch blocks do not swallow it and the app
            // fails instead of running on an empty database.
            throw new Error("Error copying database");
        }      
        else if(this.upgraded) try {
            this.copyDatabaseFromAssets();
        } catch(IOException e) {
            throw new Error("Error upgrading database");
        }  
    }

	private static void copy(InputStream input, OutputStream output) throws IOException {
		byte buffer[] = new byte[512];
		int count;
		// read returns -1 only at end of stream; count bytes are written each time because a read
		// may fill less than 512.
		while ((count = input.read(buffer)) != -1)
			output.write(buffer, 0, count);
	}

}
