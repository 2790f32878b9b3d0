/*
 * Keeps ten scores and the level in two record stores, each holding one record with id 1 that is
 * serialised by DataOutputStream. Save and reset overwrite record 1 when the store has one and add
 * it otherwise. Loads leave the static fields unchanged when the store is empty. Every exception
 * is caught silently, so a failed save or load leaves no trace. All methods share the static
 * stream and byte fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData
{
	static int scores[] = new int[10];
	static int level = 1;
	
	private static RecordStore scoreStore;
	private static RecordStore levelStore;
	
	private static ByteArrayInputStream byteIn;
	private static ByteArrayOutputStream byteOut;
	private static DataInputStream dataIn;
	private static DataOutputStream dataOut;
	private static byte[] bytes;
	
	static void saveScores()
	{
		try
		{
			// Passing true creates the store on first use; a new store's first added record gets
			// id 1, which setRecord and getRecord rely on.
			scoreStore = RecordStore.openRecordStore("sm240", true);//opens the record store
			
			byteOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(byteOut);
			
			//writes the scores in the DatatOutputStream
			for(int index = 0; index<scores.length; index++)
			{
				// Ten ints make a 40 byte record.
				dataOut.writeInt(scores[index]);
			}
			
			//retrieves the byte array from the ByteArryaOutputStream
			bytes = byteOut.toByteArray();
			if(scoreStore.getNumRecords()>0)
				scoreStore.setRecord(1,bytes,0,bytes.length);
			else
				scoreStore.addRecord(bytes,0,bytes.length);
			scoreStore.closeRecordStore();
			//clear the streams
			dataOut = null;
			byteOut = null;
		}
		catch(Exception exc) {}
	}
	
	static void loadScores()
	{
		try
		{
			scoreStore = RecordStore.openRecordStore("sm240", true);
			//if records are already created, read and store them in the score array
			if(scoreStore.getNumRecords()>0)
			{
				//retrieves the score record
				bytes = scoreStore.getRecord(1);
				byteIn = new ByteArrayInputStream(bytes);
				dataIn = new DataInputStream(byteIn);
				// A record shorter than 40 bytes makes readInt throw. The exception is caught, but
				// the entries read before it have already been overwritten.
				for(int index = 0; index<scores.length; index++)
					scores[index] = dataIn.readInt();
				//clear the streams
				dataIn = null;
				byteIn = null;
			}
			// The store is only closed here, so an exception thrown earlier skips the close.
			scoreStore.closeRecordStore();
		}
		catch(Exception exc) {}
	}
	
	static void resetScores()
	{
		try
		{
			scoreStore = RecordStore.openRecordStore("sm240", true);
			byteOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(byteOut);
			
			// Zeros are written to the store, but the in-memory scores array keeps its values.
			for(int index = 0; index<scores.length; index++)
				dataOut.writeInt(0);
			
			bytes = byteOut.toByteArray();
			if(scoreStore.getNumRecords()>0)
				scoreStore.setRecord(1,bytes,0,bytes.length);
			else
				scoreStore.addRecord(bytes,0,bytes.length);
			scoreStore.closeRecordStore();
			//clear the streams
			dataOut = null;
			byteOut = null;
		}
		catch(Exception exc) {}
	}
	
	static void saveLevel()
	{
		try
		{
			levelStore = RecordStore.openRecordStore("smlevel240", true);
			byteOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(byteOut);
			dataOut.writeInt(level);
			bytes = byteOut.toByteArray();
			if(levelStore.getNumRecords()>0)
				levelStore.setRecord(1,bytes,0,bytes.length);
			else
				levelStore.addRecord(bytes,0,bytes.length);
			levelStore.closeRecordStore();
			//clear the streams
			dataOut = null;
			byteOut = null;
		}
		catch(Exception exc) {}
	}
	
	static void loadLevel()
	{
		try
		{
			levelStore = RecordStore.openRecordStore("smlevel240", true);
			if(levelStore.getNumRecords()>0)
			{
				bytes = levelStore.getRecord(1);
				byteIn = new ByteArrayInputStream(bytes);
				dataIn = new DataInputStream(byteIn);
				level = dataIn.readInt();
				//clear the streams
				dataIn = null;
				byteIn = null;
			}
			levelStore.closeRecordStore();
		}
		catch(Exception exc) {}
	}
}
