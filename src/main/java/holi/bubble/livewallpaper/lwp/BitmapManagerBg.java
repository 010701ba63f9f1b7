package holi.bubble.livewallpaper.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A bitmap manager.
 *
 */

public class BitmapManagerBg {
	Bitmap b;
	private Context mContext;
	
	public BitmapManagerBg(Context context) {
		mContext = context;
		
	}
	
	/**
	 * A width or height of -1 means decode at full size with no scaling. Otherwise only a bitmap
	 * larger than requested is shrunk; a smaller one is never enlarged.
	 */
	public Bitmap getBitmap(int id,int width,int height){
		boolean notScale=height == -1 || width==-1;//scale if both dimension is available
		BitmapFactory.Options options=new BitmapFactory.Options();
		// inScaled false keeps the resource's own pixel size regardless of screen density.
		options.inScaled = false;
	    
		if(b==null){
			b = BitmapFactory.decodeResource(mContext.getResources(), id,options);
		}
		else if((b.getWidth()>width || b.getHeight()>height) && !notScale){
				//The cached bitmap is larger than the requested size, decode it again
				b.recycle();
				b = BitmapFactory.decodeResource(mContext.getResources(), id,options);
		}
		if((b.getWidth()>width || b.getHeight()>height) && !notScale){
			Bitmap temp = Bitmap.createScaledBitmap(b, width, height, false);
			// The full-size decode is recycled once the scaled copy exists, so b holds only the
			// returned bitmap.
			b.recycle();
			b=temp;
		} 
		return b;
	}

}
