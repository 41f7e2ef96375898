/*
 * Collects the text areas found on one photo together with a bitmap and a timing report, and can
 * dump a whole run to external storage for inspection. Private setters and clear fill and reset
 * that state, while scaleTextAreas passes this object with the target size and offset to the
 * context from getContext(). writeAllAreasToDisk first picks a fresh numbered folder through
 * getLogDirectory, then writes the source image, an optional extra copy, the source with every
 * area's quadrangle outlined by drawAreas, each area's own image, the timers report and the
 * recognized text. Write failures in the save helpers are caught and logged, so the remaining
 * files are still attempted.
 */
package com.mitavik.mobile.ocr4.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Environment;
import android.util.Log;

import com.mitavik.mobile.ocr4.NativeObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

public class MocrTextAreasOnPhoto extends NativeObject
{
    private static final long serialVersionUID = 1L;

// -----------------------------------------------------------------------------------------------
//      Public Interface
// -----------------------------------------------------------------------------------------------

    //* get bitmap
    public Bitmap getBitmap() { return _bitmap;  }


    //* get debug timers report, empty if not set
    public String getDebugTimersReport() {
        // Null means no report was set; callers then get an empty string instead.
        return _debugTimersReport !=null  ?  _debugTimersReport  :  "";
    }


    //* get List of text areas
    public Collection<MocrTextAreaOnPhoto> getTextAreas()
    { return _textAreas; }


    //* scale text areas via the native context
    public void scaleTextAreas( int w, int h, int left, int top  )
    {
        getContext().scaleTextAreas( this, w, h ,left, top ); }


    @Override
    public String toString()
    {
        // Uses the report field directly, followed by every area's text and corners in list order.
        String s = _debugTimersReport + "\n";
        for( int i = 0; i < _textAreas.size(); i++ )
        {
            s+= _textAreas.get(i).toString();
        }
        s+= "\n";

        return s;
    }


    //* write to disk all working files of one run
    public void writeAllAreasToDisk( Bitmap bitmap, String suffix, String testCaseName  )
    {
        String[] ll = getLogDirectory( testCaseName );
        String log_dir  = ll[1] + "/";
        // With folder number 3 under findText.logs, files are named like
        // <storage>/findText.logs/3/3.source.png.
        String log_name = log_dir + ll[0] + ".";

        File directory = new File( log_dir );
        // The directory has to exist before any file is opened inside it.
        directory.mkdirs();

        saveBitmapToFile( log_name + "source.png", bitmap );

        if( suffix != null && ! suffix.isEmpty() )
        {
            // The same source bitmap is saved again under the caller's suffix, still encoded as
            // PNG whatever extension the suffix carries.
            saveBitmapToFile( log_name + suffix, bitmap );
        }


        // drawAreas works on a copy, so source.png above holds the unmarked photo.
        saveBitmapToFile( log_name + "sourceWithAreas.png" , drawAreas( bitmap ) );

        for(int i = 0; i < _textAreas.size(); i++ )
        {
            Bitmap b = _textAreas.get( i ).getImage();
            // Area images are numbered by list position, starting with area_0.png.
            saveBitmapToFile(  log_name + "area_" + Integer.toString(i) + ".png"  , b   );

            Log.i( "writeAllAreasToDisk", "image#"  + Integer.toString(i) + "  w:" + b.getWidth() +  "  h:" + b.getHeight() );
        }

        saveTextToFile( log_name + "timers.txt", getDebugTimersReport() );


        String s = "";
        for( int i = 0; i < _textAreas.size(); i++ )
        {
            // Each entry reads like "0):  text", with an area's own lines already joined by
            // newlines.
            s+= Integer.toString(i) + "):  " + _textAreas.get(i).getText() + "\n";
        }
        saveTextToFile( log_name + "recognized.txt", s );
    }


// -----------------------------------------------------------------------------------------------
//      Implementation
// -----------------------------------------------------------------------------------------------


    //* add text area
    private void addTextArea(MocrTextAreaOnPhoto tArea ) { _textAreas.add( tArea );  }


    //* set bitmap
    private void setBitmap( Bitmap bmap )
    {  _bitmap = bmap; }


    //* set debug timers report
    private void setDebugTimersReport( String s )
    {  _debugTimersReport = s;  }


    //* remove all text areas and the timers report
    private void clear()
    { _textAreas.clear();  _debugTimersReport = null; }


    //* draw text areas on a copy of bitmap
    private Bitmap drawAreas(Bitmap bitmap  )
    {
        // Canvas drawing needs a mutable bitmap, so a mutable ARGB_8888 copy is drawn on and the
        // caller's bitmap stays unchanged.
        Bitmap workbmp = bitmap.copy( Bitmap.Config.ARGB_8888, true  );

        Canvas c = new Canvas( workbmp );

        Paint p = new Paint();
        // Opaque orange (alpha 255, red 255, green 128, blue 0), drawn as outlines only.
        p.setARGB( 0XFF, 0XFF, 0X80, 0  );
        p.setStyle(Paint.Style.STROKE);

        for(int i = 0; i < _textAreas.size(); i++ )
        {
            MocrTextAreaOnPhoto area = _textAreas.get( i );
            for( int j = 0; j < 4; j++ )
            {
                Point p0 = area.getQuadrangleVertex( j );
                // The modulo closes the shape: for j = 3 the edge runs from vertex 3 back to
                // vertex 0.
                Point p1 = area.getQuadrangleVertex( (j +1) % 4 );
                c.drawLine( p0.x, p0.y, p1.x, p1.y, p );
            }
        }

        return workbmp ;
    }


    //* find the first unused numbered log folder; returns { number, path }
    static private String[] getLogDirectory( String testCaseName )
    {
        String  log_dirs;

        // A test case name "abc" gives the folder findText.abc.logs; null or empty falls back to
        // findText.logs.
        if( testCaseName != null && !testCaseName.isEmpty() ) {
            log_dirs = "findText." +  testCaseName + ".logs";
        }
        else {  log_dirs = "findText.logs";  }

        // Returns the lowest unused number, so with folders 0 and 1 present the result is {"2",
        // <storage>/findText.logs/2}; if all 10000 numbers are taken the method throws.
        for( int i = 0; i < 10000; i++ )
        {
            String log_startFolderNumber = Integer.toString( i );

            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + log_dirs + "/" + log_startFolderNumber ;

            if( ! ( new File( dir ).exists() ) )
            {
                return new String[]{ log_startFolderNumber, dir  } ;
            }
        }

        throw new RuntimeException( "Too many log folders!" );
    }


    //* Write bitmap to disk
    static private void saveBitmapToFile( String filename, Bitmap bmp )
    {
        try
        {
            File file = new File( filename );
            FileOutputStream fos = new FileOutputStream( file );
            try
            {
                bmp.compress( Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            finally
            {
                // Closing in finally releases the stream even when compression throws; any
                // exception is then only printed.
                fos.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    //* Write text string to disk
    static private void saveTextToFile( String fileName, String textToWrite )
    {
        try
        {
            Writer writer = new FileWriter( new File(fileName) );
            try
            {
                writer.write(textToWrite);
            }
            finally
            {
                writer.close();
            }
        }
        catch ( IOException e) {
            // Only IOException is caught here, and it is logged so the caller carries on with the
            // remaining files.
            Log.e( "Exception", "File write failed: " + e.toString() );
        }
    }


// -----------------------------------------------------------------------------------------------
//      fields
// -----------------------------------------------------------------------------------------------

    private Bitmap                                  _bitmap;
    /**
     * Areas in the order they were added; file numbering and drawing follow this order.
     */
    private ArrayList<MocrTextAreaOnPhoto>          _textAreas = new ArrayList<>();
    /**
     * Null until setDebugTimersReport runs, and reset to null by clear.
     */
    private String                                  _debugTimersReport = null;

}
