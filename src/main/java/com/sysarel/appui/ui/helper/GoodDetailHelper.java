/*
 * Drives a bottom-sheet dialog in which the user picks one value per goods kind and a quantity,
 * then either adds the goods to the cart or goes straight to order creation. setData must run
 * before showBuyDialog: it loads the kinds, preselects the first value of each, and indexes the
 * stock combinations by their combination string. Each selection change rebuilds the summary text
 * and a '/'-joined id key through getProductStyle, and updateUI looks that key up in combinatMap
 * to get the price and image. selMap, selIndexMap and buyNum are fields of the helper, so choices
 * and quantity carry over between dialogs on the same goods.
 */
package com.sysarel.appui.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.netease.nim.zhenyu.R;
import com.sysarel.appui.model.bean.CombinationsStock;
import com.sysarel.appui.model.bean.GoodBean;
import com.sysarel.appui.model.bean.GoodCarBean;
import com.sysarel.appui.model.bean.KindValue;
import com.sysarel.appui.model.bean.Kinds;
import com.sysarel.appui.model.bean.ShopCarBean;
import com.sysarel.appui.ui.activity.CreateOrderActivity;
import com.sysarel.appui.ui.adapter.SpecificationAdapter;
import com.sysarel.appui.utils.ImageLoaderUtil;
import com.sysarel.library.utils.MathUtils;
import com.sysarel.library.utils.PreferenceCache;
import com.sysarel.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
* @Description 选择规格帮助类
*/
public class GoodDetailHelper {
    //==选中的规格
    private Map<Integer,KindValue> selMap=new LinkedHashMap<>();

    /**
     * Index of the chosen value within each kind's value list, keyed by kind position; the same
     * map is handed to SpecificationAdapter.
     */
    private Map<Integer, Integer> selIndexMap = new LinkedHashMap<>();

    //==购买数量
    private int buyNum=0;

    private SpecificationAdapter adapter;
    private GoodBean goodBean;

    private SelectGoodListener listener;

    private Context context;
    private List<Kinds> specList;

    /**
     * Assigned by showBuyDialog; while any of them is null, updateUI returns without drawing.
     */
    private TextView tvPrice,tvStyle;
    private ImageView ivLogo;
    /**
     * Outputs of getProductStyle: the slash-joined value names, the 'kind:value' summary text, and
     * the slash-joined detail ids used as the combinatMap key.
     */
    private String combinatStyle,combinatContent,combinationId;
    /**
     * Stock combinations keyed by getCombination(); a lookup hits only when that string equals
     * combinationId exactly, with the ids in kind order.
     */
    private Map<String,CombinationsStock> combinatMap=new LinkedHashMap<>();

    public GoodDetailHelper(Context context, SelectGoodListener listener) {
        this.context = context;
        this.listener = listener;
        specList = new ArrayList<>();
    }

    public void setSpecData(List<Kinds> data) {

        specList.clear();
        specList.addAll(data);

        selMap.clear();
        selIndexMap.clear();

        // Preselects index 0 of each kind that has values; kinds with an empty value list get no
        // entry in either map.
        for (int i = 0; i < specList.size(); i++) {
            if (!ObjectUtils.isEmpty(specList.get(i).getKindValues())) {
                selMap.put(i, specList.get(i).getKindValues().get(0));
                selIndexMap.put(i, 0);
            }
        }
    }

    public void setData(GoodBean goodBean){
        this.goodBean=goodBean;
        setSpecData(goodBean.getKindsList());

        combinatMap.clear();
        // A later entry with the same combination string replaces an earlier one.
        for (int i = 0; i < goodBean.getCombinationsStock().size(); i++) {
            combinatMap.put(goodBean.getCombinationsStock().get(i).getCombination(),goodBean.getCombinationsStock().get(i));
        }

    }

    public void  showBuyDialog(int type){

        // Nothing can be shown until setData has supplied the goods.
        if (goodBean==null||specList==null)
            return;

        final Dialog dialog=new Dialog(context, R.style.BottomDialog);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_good_style,null);
        // The view fields are assigned before getProductStyle runs, so its updateUI call can fill
        // the price, style text and image of this dialog.
        ivLogo=view.findViewById(R.id.iv_dialog_img);
        TextView tvInventory=view.findViewById(R.id.tv_inventory);
        tvStyle=view.findViewById(R.id.tv_select_style);
        tvPrice=view.findViewById(R.id.tv_new_price);
        TextView tvOldPrice=view.findViewById(R.id.tv_old_price);
        ImageView ivDel=view.findViewById(R.id.iv_del);
        TextView tvNum=view.findViewById(R.id.tv_num);
        ImageView ivPlus=view.findViewById(R.id.iv_plus);
        getProductStyle();
        tvInventory.setText(goodBean.getGoodsName());

        // A quantity confirmed in an earlier dialog is shown again; otherwise the layout's own
        // initial text stays, and the click handlers parse that text as an integer.
        if (buyNum>0)
            tvNum.setText(buyNum+"");

        ImageView ivCancle=view.findViewById(R.id.iv_cancle);
        Button btnAdd=view.findViewById(R.id.btn_add);



        RecyclerView recyclerSpecification;
        recyclerSpecification = view.findViewById(R.id.styleRecyclerView);

        recyclerSpecification.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SpecificationAdapter(R.layout.item_specification, specList,selIndexMap);
        // type12 is the kind position and typeValue the index of the chosen value; both maps are
        // updated before the price, style text and image refresh.
        adapter.setTypeSelectListener((type12, typeValue, name) -> {
            selMap.put(type12, specList.get(type12).getKindValues().get(typeValue));
            selIndexMap.put(type12, typeValue);
            getProductStyle();
        });
        recyclerSpecification.setAdapter(adapter);

        ivPlus.setOnClickListener(v ->
                tvNum.setText(Integer.parseInt(tvNum.getText().toString())+1+""));
        // The decrement stops at 0; the confirm button then rejects a zero quantity.
        ivDel.setOnClickListener(v -> {
            int num=Integer.parseInt(tvNum.getText().toString());
            if (num>0) {
                num--;
                tvNum.setText(num+"");
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buyNum is stored before addShoppingCar or buyGood runs, because both read it
                // rather than the text view; type 1 adds to the cart, type 2 buys now, and any
                // other value only reports the selection and closes.
                int num=Integer.parseInt(tvNum.getText().toString());
                if (num>0) {
                    if (checkStyle()){
                        getProductStyle();
                        String content=combinatContent+"数量:"+num;
                        listener.onShowStyleResult(content);
                        buyNum=num;
                        dialog.dismiss();
                        if (type==1)
                           addShoppingCar();
                         else if (type==2){
                             buyGood();
                        }

                    }else {
                        ToastUtils.showShort("您还有商品属性未选择");
                    }
                }else {
                    ToastUtils.showShort("您还没有添加数量");
                }
            }
        });
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes the dialog; only the cancel icon or a
        // successful confirm does.
        dialog.setCancelable(false);
        Window dialogWindow=dialog.getWindow();

        // Anchored to the bottom at full screen width, with its height following the content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Example: kinds Color and Size with Red (id 3) and L (id 9) selected give combinatContent
     * 'Color:Red   Size:L   ', combinatStyle 'Red/L' and combinationId '3/9'; each kind name comes
     * from specList at the same index as the selMap key.
     */
    private void getProductStyle(){
        String styleContent="";
        String styleIds="";
        String styleNames="";
        for (int i = 0; i <selMap.size(); i++) {
            styleContent+=specList.get(i).getName()+":"+selMap.get(i).getDetailName()+"   ";
            styleIds=styleIds+selMap.get(i).getDetailId()+"/";
            styleNames=styleNames+selMap.get(i).getDetailName()+"/";
        }
        // Only the trailing separator is removed; with no selections both strings stay empty.
        if (styleIds.endsWith("/"))
            styleIds=styleIds.substring(0,styleIds.length()-1);

        if (styleNames.endsWith("/"))
            styleNames=styleNames.substring(0,styleNames.length()-1);

        combinatStyle=styleNames;
        combinatContent=styleContent;
        combinationId=styleIds;
        updateUI();
    }

    private void updateUI(){
        if (tvPrice==null||tvStyle==null||ivLogo==null)
            return;

        // Goods types 2 and 3 get their own text labels before the price; all other types show the
        // ¥ sign.
        if (goodBean.getGoodsType()==2){
            tvPrice.setText("茶种 "+ MathUtils.double_2(combinatMap.get(combinationId).getCombinationPrice()));
        }else if (goodBean.getGoodsType()==3){
            tvPrice.setText("茶叶 "+MathUtils.double_2(combinatMap.get(combinationId).getCombinationPrice()));
        }else {
            tvPrice.setText("¥ "+MathUtils.double_2(combinatMap.get(combinationId).getCombinationPrice()));
        }
        tvStyle.setText("已选: "+combinatStyle);

        // The image also comes from the combination matched by the current selection.
        ImageLoaderUtil.getInstance().loadImage(context,combinatMap.get(combinationId).getCombinationImg(),ivLogo);
    }

    private boolean checkStyle() {
        // Fails only when a stored value is null; an empty map, as for goods without kinds, counts
        // as complete.
        if (selMap.size() > 0) {
            for (Map.Entry<Integer, KindValue> entry : selMap.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /*
    *@Descripton: 直接购买
    */
    private void buyGood(){

        // Guards run in this order: login token, quantity, selection; the first failure shows a
        // toast and stops.
        if (StringUtils.isEmpty(PreferenceCache.getToken())){
            ToastUtils.showShort("请登录后再操作");
            return;
        }
        if (buyNum<=0) {
            ToastUtils.showShort("请添加购买数量");
            return;
        }
        if (!checkStyle()) {
            ToastUtils.showShort("请选择规格");
            return;
        }

        // Builds a one-item order from the matched combination's image, price and id, plus the
        // goods' cost and freight.
        GoodCarBean car=new GoodCarBean(goodBean.getShopId(),goodBean.getGoodsId(),
                goodBean.getGoodsType(),combinatMap.get(combinationId).getCombinationImg(),goodBean.getGoodsName(),buyNum,
                combinatMap.get(combinationId).getCombinationPrice(), combinatMap.get(combinationId).getCombinationId(),
                combinatStyle,goodBean.getGoodsCost(),goodBean.getGoodsFreight(),null,null,null,null,
                0,null,null,null,null,false,1);

        ArrayList<GoodCarBean> carList=new ArrayList<>();
        carList.add(car);
        // The order total is quantity times combination price, e.g. 3 × 12.5 = 37.5.
        ShopCarBean shopCarBean=new ShopCarBean(carList,goodBean.getShopId(),goodBean.getShopName(),true,buyNum*combinatMap.get(combinationId).getCombinationPrice());
        CreateOrderActivity.Companion.intent(context,shopCarBean);
    }

    /*
    *@Descripton: 加入购物车
    */
    private void addShoppingCar(){
        if (StringUtils.isEmpty(PreferenceCache.getToken())){
            ToastUtils.showShort("请登录后再操作");
            return;
        }

        if (buyNum<=0) {
            ToastUtils.showShort("请添加购买数量");
            return;
        }
        if (!checkStyle()) {
            ToastUtils.showShort("请选择规格");
            return;
        }

        // Adding to the cart is left to the listener, which receives the goods id, the quantity
        // and the combination id.
        listener.addShoppingCar(goodBean.getGoodsId(),buyNum, combinatMap.get(combinationId).getCombinationId());
    }

    /**
     * 展示规格属性的回调
     */
    public interface SelectGoodListener {

        /**
         * Receives combinatContent followed by the quantity label and number after a successful
         * confirm.
         */
        void onShowStyleResult(String content);

        /**
         * 加入购物车
         */
        void addShoppingCar(String goodId, int num, String productId);

    }

}
