/*
 * One drawn stroke: its id, status, pen type, shape, color, line width, fill style and a raw list
 * of PathPoint objects, plus binary save and load. Each record is a 48-byte header of eight ints
 * and 16 reserved bytes, followed by the points, each written by PathPoint. writeTo and readFrom
 * use the same field order, and saveToFile writes that layout into a random-access file only for
 * changed paths. clone deep-copies the point list through Java serialization, and toString renders
 * the points as SVG-like path text.
 */
package com.example.ccpaintview.view;

import android.graphics.Color;
import android.util.Log;

import com.example.ccpaintview.interfaces.ToolInterface;
import com.example.ccpaintview.utils.PaintConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class PaintPath implements Cloneable {
        /**
         * Shared by every instance; turns the SerPath info logs in save and read on or off.
         */
        public static boolean logEnabled = true;

        int id = 0;

        // 1: 正常状态
        int status = 1;

        int color = Color.BLACK;

        int shapeType = PaintConstants.SHAP.LINE;

        int penType = PaintConstants.PEN_TYPE.PLAIN_PEN;

        int lineWidth = 0x01;

        int fillStyle = 0x01;

        ToolInterface tool = null;

        public ArrayList points = new ArrayList();
        
        //把PATH保存到文件中去
        void saveToFile(RandomAccessFile ras, int intId)throws IOException {
        	int mSize = points.size();//只保存跟踪点
        	if(logEnabled)
        		Log.i("SerPath", "wirte id == "+intId);
        	// Status 1 means the record is already on disk: the pointer jumps over the 48-byte
        	// header plus 12 bytes per point, e.g. 10 points move it 48 + 120 = 168 bytes, so the
        	// next path lands after this record.
        	if (status == 1) {
        		// 跳过头部(8个int加16字节预留)和跟踪点
        		ras.seek(ras.getFilePointer() + 4 * 8 + 16 + mSize * 3 * 4);
        		if(logEnabled)
        			Log.i("SerPath", "mStatus == PATH_STATUS.NOMAL");
        	}else if (status == 2
        			|| status == 8
        			|| status == 16
        			|| status == 32
        			|| status == 128)
        	{
        		
        		if(logEnabled)
        			Log.i("SerPath", "mStatus == PATH_STATUS.ADD");
        		ras.writeInt(mSize);
        		ras.writeInt(intId);
        		// 写入后状态记为正常
        		ras.writeInt(1);
        		ras.writeInt(penType);
        		ras.writeInt(shapeType);
        		ras.writeInt(color);
        		ras.writeInt(lineWidth);
        		ras.writeInt(fillStyle);
        		
        		//预留16字节
        		byte[] temp = new byte[16];
        		ras.write(temp, 0, temp.length);
        		
        		// 保存跟踪点信息
        		for (int i = 0; i < mSize; i++) {
        			PathPoint point = (PathPoint) points.get(i);
        			point.writeTo(ras);
        		}
        		
        	}
        	else {
        		// Any other status writes nothing and leaves the file pointer where it is.
        		if(logEnabled)
        			Log.i("SerPath", "mStatus == PATH_STATUS.UNKNOW");
        	}
        }
        

        
        //表示此对象的string  
        private String toSvgString(PaintPath p)
        {
        	PathPoint tempPoint;
        	StringBuffer sb = new StringBuffer();
        	int size =p.points.size();
        	// Fewer than three points give an empty string; with three or more, each inner point
        	// adds a Q segment whose control point is the previous point and whose end is the
        	// midpoint, e.g. previous (0,0) and current (4,2) give control (0,0) and end (2,1),
        	// and the last point closes with L.
        	if(size<3)return "";
        	tempPoint =(PathPoint)p.points.get(0);
        	sb.append("M"+tempPoint.x+","+tempPoint.y);
        	sb.append(" ");
        	float p0x=tempPoint.x;
        	float p0y=tempPoint.y;
        	for(int i=1;i<size-1;i++)
        	{
        		tempPoint =(PathPoint)p.points.get(i);
        		sb.append("Q"+p0x+","+p0y+","+(p0x+tempPoint.x)/2+","+(p0y+tempPoint.y)/2);
        		sb.append(",");
        		p0x=tempPoint.x;
        		p0y=tempPoint.y;
        	}
        	tempPoint =(PathPoint)p.points.get(size-1);
        	sb.append("L"+tempPoint.x+","+tempPoint.y);
        	return sb.toString();
        }
        
        //保存路径信息
        void writeTo(DataOutputStream dos, int id) throws IOException {
			int size = points.size();
			dos.writeInt(size);
			dos.writeInt(id);
			dos.writeInt(status);
			dos.writeInt(penType);
			dos.writeInt(shapeType);
			dos.writeInt(color);
			dos.writeInt(lineWidth);
			dos.writeInt(fillStyle);

			// 预留16字节
			byte[] temp = new byte[16];
			dos.write(temp, 0, temp.length);

			// 保存跟踪点信息
			for (int i = 0; i < size; i++) {
				PathPoint point = (PathPoint) points.get(i);
				point.writeTo(dos);
			}
		}
        
        //深度拷贝一个object
        public static List deepCopy(List src) throws IOException, ClassNotFoundException {
        	// Requires the list and each of its elements to be serializable, otherwise writeObject
        	// throws.
        	ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        	ObjectOutputStream out = new ObjectOutputStream(byteOut);
        	out.writeObject(src);    
        	ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());  
        	ObjectInputStream in = new ObjectInputStream(byteIn); 
        	return (List) in.readObject();    
        }
        
        //读取PATH
        static PaintPath readFrom(DataInputStream dis) throws IOException {
			PaintPath path = new PaintPath();
			int pointSize = dis.readInt();
			path.id = dis.readInt();
			path.status = dis.readInt();
			path.penType = dis.readInt();
			path.shapeType = dis.readInt();
			path.color = dis.readInt();
			path.lineWidth = dis.readInt();
			path.fillStyle = dis.readInt();
			if(logEnabled)
				Log.i("SerPath", "read id == "+path.id);
			if(logEnabled)
				Log.i("SerPath", "read mStatus == "+path.status);
			// Skips the 16 reserved bytes that writeTo fills with zeros, so the first point is
			// read next.
			dis.skipBytes(4 + 4 + 4 + 4);

			ArrayList points = new ArrayList(pointSize);
			for (int i = 0; i < pointSize; i++) {
				PathPoint point = PathPoint.readFrom(dis);
				points.add(point);
			}
			path.setPoints(points);
			return path;
		}

        public PaintPath() {
        }
        
        public PaintPath(ArrayList arrpoint) {
            points=arrpoint;
        }

        
        public void setPoints(ArrayList points) {
                this.points = points;
        }
        
        protected Object clone() throws CloneNotSupportedException {
                PaintPath p = null;
                try {
                	p = (PaintPath) super.clone();
                    if (p.points != null) {
                        try {
							// If serialization fails, the exception is only printed and the copy
							// keeps the original's list object; other fields, including tool, are
							// copied shallowly by super.clone.
							p.points = (ArrayList) deepCopy(points);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
                    }
                } catch (CloneNotSupportedException e) {
				}
                return p;
        }
        
      //重载
	    public int hashCode(){
			int i=0;
	    	// Sums the point hashes, so an empty list gives 0 and large sums wrap around on int
	    	// overflow.
	    	for(Object point: points){
	    		i+=point.hashCode();
	    	}
			return i;
	    }

	    public String toString(){
	    	StringBuffer sb=new StringBuffer();
	    	String temp=toSvgString(this);
	    	// Logs at error level on every call, whatever logEnabled says.
	    	Log.e("SerPath", "temp = " + temp);
	    	sb.append(temp);
	    	return sb.toString();
	    }
}
