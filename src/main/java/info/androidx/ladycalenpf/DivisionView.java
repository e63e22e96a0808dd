/*
 * Draws the vertical axis labels beside a graph, scaled from the range given to setRange and
 * styled by the graph kind given to setNowGraph; both values are read at draw time. onDraw also
 * sets the shared GraphView.DIV_HEIGHT from this view's height, then computes pixels per unit and
 * a label step. Numeric graphs get text labels, the feel graph gets smiley images, and a caption
 * is drawn in the band under the plot.
 */
package info.androidx.ladycalenpf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import info.androidx.ladycalenpf.util.UtilImage;

public class DivisionView extends View{
	Paint paint = new Paint();
	private Context mContext;
	private int mNowGraph;
	float maxWeight = 0;
	float minWeight = 0;

	public DivisionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		mContext = context;
	}

	public void setNowGraph(int nowGraph) {
		mNowGraph = nowGraph;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getResources().getColor(R.color.graphtext);
		int grayColor = getResources().getColor(R.color.graytext);
		int bkColor = getResources().getColor(R.color.back);
		canvas.drawColor(Color.parseColor("#FFFFFF"));
		int graphtextsize = 24;
		// The bottom band is one sixth of the view height, capped at 100; a 900px view gives 150,
		// which is then cut to 100.
		GraphView.DIV_HEIGHT = getHeight()/6;
		if( GraphView.DIV_HEIGHT > 100 ){
			GraphView.DIV_HEIGHT = 100;
		}
		// The plotting height leaves out both the DIV_HEIGHT and DIV_HEIGHTHI bands.
		int height = getHeight() - GraphView.DIV_HEIGHT - GraphView.DIV_HEIGHTHI;
		int width = getWidth();


		int istand = 1;
		// 目盛計算
		float mistand = maxWeight - minWeight;
		// Pixels per unit of value: 600px over a range of 30 gives 20px per unit.
		float mpx = (float)height / mistand;
		// The label step grows with the range: a range of 40 gives 10, 25 gives 5, and 20 or less
		// keeps 1.
		if( mistand > 500 ){
			istand = 100;
		}else if( mistand > 100 ){
			istand = 50;
		}else if( mistand > 30 ){
			istand = 10;
		}else if( mistand > 20 ){
			istand = 5;
		}

		paint.setColor(grayColor);
		paint.setTextSize( width / 3);
		Paint.FontMetrics text_metrics = paint.getFontMetrics();

		float fontHeight = text_metrics.descent -  text_metrics.ascent;
		// ラベルのY軸フォント下位置計算
		float tit_y = fontHeight * 1 / 3;
		// 目盛間隔処理

		switch (mNowGraph) {
		case Graph2Activity.GRAPH_TEMP:
			// Walks the range in 0.01 steps and labels multiples of the step; when the step is 1,
			// half units also get labels, found by rounding to hundredths and testing for
			// multiples of 50, so 36.5 is labelled.
			for( int i=0;i < mistand*100; i++ ){
				if( (minWeight+(i*0.01f))%(1*istand) == 0 ){
					canvas.drawText(String.valueOf((minWeight+(i*0.01f))), 0, height - GraphView.DIV_HEIGHTHI - mpx*(i*0.01f) + tit_y, paint);
				}else if( istand == 1 && Math.round((minWeight+(i*0.01f))*100)%(istand*50) == 0 ){
					// 目盛1単位のときは0.5刻みでも表示する
					canvas.drawText(String.valueOf((minWeight+(i*0.01f))), 0, height - GraphView.DIV_HEIGHTHI - mpx*(i*0.01f) + tit_y, paint);
				}
			}
			break;
		case Graph2Activity.GRAPH_WEIGHT:
		case Graph2Activity.GRAPH_BODYFATPER:
		case Graph2Activity.GRAPH_ABODYFAT:
			// Walks the range in half-unit steps and labels only values that are multiples of
			// istand.
			for( int i=0;i < mistand*2; i++ ){
				if( (minWeight+(i*0.5f))%(1*istand) == 0 ){
					canvas.drawText(String.valueOf((minWeight+(i*0.5f))), 0, height - GraphView.DIV_HEIGHTHI - mpx*(i*0.5f) + tit_y, paint);
				}
			}
			break;
		case Graph2Activity.GRAPH_KETUATU:
			for( int i=0;i < mistand*2; i++ ){
				if( (minWeight+(i*0.5f))%(1*istand) == 0 ){
					canvas.drawText(String.valueOf((minWeight+(i*0.5f))), 0, height - GraphView.DIV_HEIGHTHI - mpx*(i*0.5f) + tit_y, paint);
				}
			}
			break;
		case Graph2Activity.GRAPH_FEEL:

			// One image per whole unit, only for values 1 to 10; the drawable index is reversed,
			// so value 10 uses smile1 and value 1 uses smile10, each scaled to 60x60.
			for( int i=0;i < mistand; i++ ){
				int img = (int) minWeight + i;
				// 10～1の間無い場合は除外する
				if( img < 1 || img > 10 ) continue;
				if( img % (1) != 0 ) continue;
				int imgid = mContext.getResources().getIdentifier("smile"+String.valueOf(11-img), "drawable", mContext.getPackageName());
				Bitmap imgbit = BitmapFactory.decodeResource(mContext.getResources(), imgid);
				imgbit = UtilImage.fitImageNoMargin(imgbit, 60, 60);
				canvas.drawBitmap(imgbit, 0, height - GraphView.DIV_HEIGHTHI - mpx*(i), paint);
			}
			break;
		case Graph2Activity.GRAPH_SYOJYO:
			for( int i=0;i < mistand; i++ ){
				if( (minWeight+i)%(1*istand) == 0 ){
					canvas.drawText(String.valueOf((minWeight+i)), 0, height - GraphView.DIV_HEIGHTHI - mpx*i + tit_y, paint);
				}
			}
			break;
		}


		Paint barpaint = new Paint();
		barpaint.setAntiAlias(true);

		barpaint.setTextSize(graphtextsize);
		Paint.FontMetrics title_metrics = barpaint.getFontMetrics();
		float titleFontHeight = title_metrics.descent -  title_metrics.ascent;
		// ラベルのY軸フォント下位置計算
		float title_y = (GraphView.DIV_HEIGHTHI - titleFontHeight) / 2 - title_metrics.top;
		String syuki = mContext.getText(R.string.syuki).toString();
		canvas.drawText(syuki, 0, height+title_y, barpaint);

		paint.setColor(bkColor);

	}



	/**
	 * Sets the range that onDraw uses for its scale and label positions.
	 */
	public void setRange(float nowMaxWeight, float nowMinWeight) {
		maxWeight = nowMaxWeight;
		minWeight = nowMinWeight;
	}

}
